/*
 * Connects the camera screen's five view fields to views found by id in a source view, and clears
 * them again. The constructor must run before the activity uses those fields, and unbind may be
 * called only once per binding.
 */
package com.callevik.android.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public final class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view is not of the requested
    // class, so a layout lacking any of these views fails at bind time.
    target.cameraCaptureButton = Utils.findRequiredViewAsType(source, R.id.camera_capture_button, "field 'cameraCaptureButton'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.viewFinder = Utils.findRequiredViewAsType(source, R.id.viewFinder, "field 'viewFinder'", PreviewView.class);
    target.graphicOverlay = Utils.findRequiredViewAsType(source, R.id.graphic_overlay, "field 'graphicOverlay'", GraphicOverlay.class);
    target.faceItemGroup = Utils.findRequiredViewAsType(source, R.id.face_item_group, "field 'faceItemGroup'", Group.class);
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraCaptureButton = null;
    target.progressBar = null;
    target.viewFinder = null;
    target.graphicOverlay = null;
    target.faceItemGroup = null;
  }
}
