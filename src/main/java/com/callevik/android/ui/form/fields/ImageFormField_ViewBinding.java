/*
 * Wires the views of an ImageFormField's inflated layout into that field's view members, and
 * clears them again later. The constructor looks up each required view id under the given source
 * view, casts it to the declared type and assigns it straight onto the target, so the field can
 * read those members once binding is done. unbind may be called only once; it drops the binding's
 * own reference before nulling the view members, so the view tree can be released.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class ImageFormField_ViewBinding implements Unbinder {
  /**
   * Holds the bound field until unbind; null afterwards marks the binding as spent.
   */
  private ImageFormField target;

  public ImageFormField_ViewBinding(ImageFormField target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under source or the view is not of the given
    // class, and the quoted text names the field in that error message.
    target.mEditTextCaption = Utils.findRequiredViewAsType(source, R.id.edit_text_caption, "field 'mEditTextCaption'", EditText.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view_thumb_image, "field 'mImageView'", ImageView.class);
    target.mRelativeLayoutSelected = Utils.findRequiredViewAsType(source, R.id.relative_layout_selected, "field 'mRelativeLayoutSelected'", ConstraintLayout.class);
    target.mRelativeLayoutUnselected = Utils.findRequiredViewAsType(source, R.id.relative_layout_unselected, "field 'mRelativeLayoutUnselected'", ConstraintLayout.class);
    target.mClickFromCameraImage = Utils.findRequiredViewAsType(source, R.id.click_from_camera_view, "field 'mClickFromCameraImage'", ImageView.class);
    target.mUploadFromGalleryImage = Utils.findRequiredViewAsType(source, R.id.upload_from_gallery_view, "field 'mUploadFromGalleryImage'", ImageView.class);
    target.mDownloadProgressView = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'mDownloadProgressView'", DownloadProgressView.class);
    target.mTextViewMediaName = Utils.findRequiredViewAsType(source, R.id.text_view_media_name, "field 'mTextViewMediaName'", TextView.class);
    target.mTextViewMediaFormat = Utils.findRequiredViewAsType(source, R.id.text_view_media_format, "field 'mTextViewMediaFormat'", TextView.class);
    target.orTextView = Utils.findRequiredViewAsType(source, R.id.orTextView, "field 'orTextView'", TextView.class);
    target.clickFromCameraTextView = Utils.findRequiredViewAsType(source, R.id.clickFromCameraTextView, "field 'clickFromCameraTextView'", TextView.class);
    target.uploadFromGalleryTextView = Utils.findRequiredViewAsType(source, R.id.uploadFromGalleryTextView, "field 'uploadFromGalleryTextView'", TextView.class);
    target.mTextViewAddress = Utils.findRequiredViewAsType(source, R.id.text_view_address, "field 'mTextViewAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageFormField target = this.target;
    // A second unbind call lands here and fails rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound member stops the field object from holding onto views that have left the
    // screen.
    target.mEditTextCaption = null;
    target.mImageView = null;
    target.mRelativeLayoutSelected = null;
    target.mRelativeLayoutUnselected = null;
    target.mClickFromCameraImage = null;
    target.mUploadFromGalleryImage = null;
    target.mDownloadProgressView = null;
    target.mTextViewMediaName = null;
    target.mTextViewMediaFormat = null;
    target.orTextView = null;
    target.clickFromCameraTextView = null;
    target.uploadFromGalleryTextView = null;
    target.mTextViewAddress = null;
  }
}
