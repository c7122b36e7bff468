/*
 * Looks up the QR text box, the capture button and the search icon of QrCodeFormField by id and
 * assigns them to its fields. The search icon is optional and left null when the layout lacks it,
 * while the other two are required and must have the declared types. unbind nulls the target
 * first, so a second call throws IllegalStateException.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class QrCodeFormField_ViewBinding implements Unbinder
{
	private QrCodeFormField target;

	public QrCodeFormField_ViewBinding(QrCodeFormField target, View source)
	{
		this.target = target;

		// findOptionalViewAsType returns null instead of failing when the id is absent, but it
		// still requires an ImageView when the view is present.
		target.searchIcon = Utils.findOptionalViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
		target.mEditTextEditMode = Utils.findRequiredViewAsType(source, R.id.edit_text_qR_code, "field 'mEditTextEditMode'", AppCompatEditText.class);
		target.mImageViewCaptureQRCode = Utils.findRequiredViewAsType(source, R.id.image_button_capture_qr_code, "field 'mImageViewCaptureQRCode'", ImageView.class);
	}

	@Override
	public void unbind()
	{
		QrCodeFormField target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.searchIcon = null;
		target.mEditTextEditMode = null;
		target.mImageViewCaptureQRCode = null;
	}
}
