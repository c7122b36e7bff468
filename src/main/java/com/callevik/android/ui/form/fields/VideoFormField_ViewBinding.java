/*
 * Binds VideoFormField's annotated view fields to views found by id under a source view, and
 * clears them again on unbind. ButterKnife.bind in VideoFormField finds this class by its name and
 * calls the constructor; unbind may run only once.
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

/**
 * Holds the target between binding and unbind; null means the bindings are cleared.
 */
public class VideoFormField_ViewBinding implements Unbinder {
  private VideoFormField target;

  /**
   * Each lookup uses findRequiredViewAsType, which throws IllegalStateException naming the field
   * when the id is missing or the view has another type, so binding stops at the first such view.
   */
  public VideoFormField_ViewBinding(VideoFormField target, View source) {
    this.target = target;

    // The string arguments only label the field in that exception message.
    target.mEditTextCaption = Utils.findRequiredViewAsType(source, R.id.edit_text_caption, "field 'mEditTextCaption'", EditText.class);
    target.mImageViewPlayVideo = Utils.findRequiredViewAsType(source, R.id.image_view_play_video, "field 'mImageViewPlayVideo'", ImageView.class);
    target.mImageViewVideo = Utils.findRequiredViewAsType(source, R.id.image_view_thumb_image, "field 'mImageViewVideo'", ImageView.class);
    target.mRelativeLayoutSelected = Utils.findRequiredViewAsType(source, R.id.relative_layout_selected, "field 'mRelativeLayoutSelected'", ConstraintLayout.class);
    target.mRelativeLayoutUnselected = Utils.findRequiredViewAsType(source, R.id.relative_layout_unselected, "field 'mRelativeLayoutUnselected'", ConstraintLayout.class);
    target.mRecordFromCameraImage = Utils.findRequiredViewAsType(source, R.id.record_from_camera_view, "field 'mRecordFromCameraImage'", ImageView.class);
    target.mUploadFromGalleryImage = Utils.findRequiredViewAsType(source, R.id.upload_from_gallery_view, "field 'mUploadFromGalleryImage'", ImageView.class);
    target.mDownloadProgressView = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'mDownloadProgressView'", DownloadProgressView.class);
    target.mTextViewMediaName = Utils.findRequiredViewAsType(source, R.id.text_view_media_name, "field 'mTextViewMediaName'", TextView.class);
    target.mTextViewMediaFormat = Utils.findRequiredViewAsType(source, R.id.text_view_media_format, "field 'mTextViewMediaFormat'", TextView.class);
    target.orTextView = Utils.findRequiredViewAsType(source, R.id.orTextView, "field 'orTextView'", TextView.class);
    target.recordFromCameraTextView = Utils.findRequiredViewAsType(source, R.id.recordFromCameraTextView, "field 'recordFromCameraTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoFormField target = this.target;
    // A second unbind throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, and every view is nulled so the field drops its
    // references to the layout.
    this.target = null;

    target.mEditTextCaption = null;
    target.mImageViewPlayVideo = null;
    target.mImageViewVideo = null;
    target.mRelativeLayoutSelected = null;
    target.mRelativeLayoutUnselected = null;
    target.mRecordFromCameraImage = null;
    target.mUploadFromGalleryImage = null;
    target.mDownloadProgressView = null;
    target.mTextViewMediaName = null;
    target.mTextViewMediaFormat = null;
    target.orTextView = null;
    target.recordFromCameraTextView = null;
  }
}
