/*
 * Binds TextFormField's views by id from the inflated layout and clears them on unbind. The edit
 * box, speech icon and search icon are required, and ButterKnife throws when one is missing. The
 * scan icon is optional and stays null when it is absent.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class TextFormField_ViewBinding implements Unbinder {
  private TextFormField target;

  public TextFormField_ViewBinding(TextFormField target, View source) {
    this.target = target;

    target.mEditTextEditMode = Utils.findRequiredViewAsType(source, R.id.edit_text_edit_mode, "field 'mEditTextEditMode'", AppCompatEditText.class);
    target.mImageViewSpeechToText = Utils.findRequiredViewAsType(source, R.id.image_button_speech_to_text, "field 'mImageViewSpeechToText'", ImageView.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    target.mImageViewCaptureQRCodeOrBarCode = Utils.findOptionalViewAsType(source, R.id.image_capture_qr_code_or_bar_code, "field 'mImageViewCaptureQRCodeOrBarCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    TextFormField target = this.target;
    // Unbinding a second time throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextEditMode = null;
    target.mImageViewSpeechToText = null;
    target.searchIcon = null;
    target.mImageViewCaptureQRCodeOrBarCode = null;
  }
}
