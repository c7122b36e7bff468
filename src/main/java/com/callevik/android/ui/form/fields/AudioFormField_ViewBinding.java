/*
 * Wires an AudioFormField's view fields to views found by id under a given root view, and clears
 * them again on unbind. The constructor performs every lookup at once, and unbind may succeed only
 * once per binding.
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
 * Every lookup here is required, so a layout missing any of these ids, or holding a view of
 * another type under one, fails in the constructor with an exception naming the field instead of
 * leaving it null.
 */
public class AudioFormField_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the same form field; unbind sets it to null to mark the binding
   * as spent.
   */
  private AudioFormField target;

  public AudioFormField_ViewBinding(AudioFormField target, View source) {
    this.target = target;

    target.mEditTextCaption = Utils.findRequiredViewAsType(source, R.id.edit_text_caption, "field 'mEditTextCaption'", EditText.class);
    target.mImageViewAudio = Utils.findRequiredViewAsType(source, R.id.image_view_audio, "field 'mImageViewAudio'", ImageView.class);
    target.mRelativeLayoutSelected = Utils.findRequiredViewAsType(source, R.id.relative_layout_selected, "field 'mRelativeLayoutSelected'", ConstraintLayout.class);
    target.mRelativeLayoutUnselected = Utils.findRequiredViewAsType(source, R.id.relative_layout_unselected, "field 'mRelativeLayoutUnselected'", ConstraintLayout.class);
    target.orTextView = Utils.findRequiredViewAsType(source, R.id.orTextView, "field 'orTextView'", TextView.class);
    target.mRecordAudioImage = Utils.findRequiredViewAsType(source, R.id.record_audio_view, "field 'mRecordAudioImage'", ImageView.class);
    target.mUploadFromGalleryImage = Utils.findRequiredViewAsType(source, R.id.upload_from_gallery_view, "field 'mUploadFromGalleryImage'", ImageView.class);
    target.uploadFromGalleryTextView = Utils.findRequiredViewAsType(source, R.id.uploadFromGalleryTextView, "field 'uploadFromGalleryTextView'", TextView.class);
    target.mDownloadProgressView = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'mDownloadProgressView'", DownloadProgressView.class);
    target.mTextViewMediaName = Utils.findRequiredViewAsType(source, R.id.text_view_media_name, "field 'mTextViewMediaName'", TextView.class);
    target.mTextViewMediaFormat = Utils.findRequiredViewAsType(source, R.id.text_view_media_format, "field 'mTextViewMediaFormat'", TextView.class);

  }

  @Override
  public void unbind() {
    AudioFormField target = this.target;
    // A second unbind call finds target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the bound views be collected while the form field object itself
    // stays alive.
    target.mEditTextCaption = null;
    target.mImageViewAudio = null;
    target.mRelativeLayoutSelected = null;
    target.mRelativeLayoutUnselected = null;
    target.orTextView = null;
    target.mRecordAudioImage = null;
    target.mUploadFromGalleryImage = null;
    target.uploadFromGalleryTextView = null;
    target.mDownloadProgressView = null;
    target.mTextViewMediaName = null;
    target.mTextViewMediaFormat = null;
  }
}
