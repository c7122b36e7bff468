/*
 * Wires the image fragment's five annotated fields to views in an inflated layout and clears them
 * later. The constructor fetches each view by id and checks its type, failing when a required view
 * is absent, including the progress bar the fragment itself never reads. unbind sets every field
 * to null and forgets the target.
 */
package com.callevik.android.ui.media.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.widgets.TouchImageView;

public class GalleryImageMediaFragment_ViewBinding implements Unbinder
{
  private GalleryImageMediaFragment target;

  public GalleryImageMediaFragment_ViewBinding(GalleryImageMediaFragment target, View source)
  {
    this.target = target;

    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif_image_view, "field 'gifImageView'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", TouchImageView.class);
    target.captionText = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
  }

  @Override
  public void unbind()
  {
    GalleryImageMediaFragment target = this.target;
    // The target is null only after an earlier unbind, so unbinding twice throws
    // IllegalStateException instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gifImageView = null;
    target.imageView = null;
    target.captionText = null;
    target.progressBar = null;
    target.downloadProgressBar = null;
  }
}
