/*
 * Looks up the three views PhoneFormField declares with @BindView by their ids in the inflated
 * view and assigns them to its fields. findRequiredViewAsType fails if a view is missing or of
 * another type. unbind clears those fields and nulls the stored target first, so a second call
 * throws IllegalStateException.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lamudi.phonefield.PhoneEditText;
import com.png.android.R;

public class PhoneFormField_ViewBinding implements Unbinder
{
	private PhoneFormField target;

	/**
	 * All three views are required, so the layout must contain each id with a matching view type.
	 */
	public PhoneFormField_ViewBinding(PhoneFormField target, View source)
	{
		this.target = target;

		target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_edit_text_phone, "field 'mPhoneEditText'", PhoneEditText.class);
		target.mSpinner = Utils.findRequiredViewAsType(source, R.id.flag_spinner, "field 'mSpinner'", Spinner.class);
		target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.spinnerLayout, "field 'spinnerLayout'", RelativeLayout.class);
	}

	@Override
	public void unbind()
	{
		PhoneFormField target = this.target;
		// A null target means unbind has already run once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mPhoneEditText = null;
		target.mSpinner = null;
		target.spinnerLayout = null;
	}
}
