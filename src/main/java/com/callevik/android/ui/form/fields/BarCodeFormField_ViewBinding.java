/*
 * Binds the bar code field's text box, capture button and search icon by id and clears them on
 * unbind. The first two are optional and stay null if the layout lacks them, while the search icon
 * is required and its absence throws in the constructor.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class BarCodeFormField_ViewBinding implements Unbinder {
  private BarCodeFormField target;

  public BarCodeFormField_ViewBinding(BarCodeFormField target, View source) {
    this.target = target;

    target.mEditTextBarCode = Utils.findOptionalViewAsType(source, R.id.edit_text_bar_code, "field 'mEditTextBarCode'", EditText.class);
    target.mImageViewCaptureBarCode = Utils.findOptionalViewAsType(source, R.id.image_view_image_view_capture_bar_code, "field 'mImageViewCaptureBarCode'", ImageView.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    BarCodeFormField target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextBarCode = null;
    target.mImageViewCaptureBarCode = null;
      target.searchIcon = null;
  }
}
