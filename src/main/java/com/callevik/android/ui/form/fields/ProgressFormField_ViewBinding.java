/*
 * Looks up the min and max labels, the info text and the seek bar of ProgressFormField by id in
 * the inflated view and assigns them to its fields. All four are required and must have the
 * declared types. unbind nulls the target before clearing the fields, so calling it twice throws
 * IllegalStateException instead of clearing again.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.warkiz.widget.IndicatorSeekBar;

public class ProgressFormField_ViewBinding implements Unbinder
{
	private ProgressFormField target;

	public ProgressFormField_ViewBinding(ProgressFormField target, View source)
	{
		this.target = target;

		// Each lookup fails immediately if its id is absent or the view has another type, so
		// layout changes must keep all four ids.
		target.mTextViewMin = Utils.findRequiredViewAsType(source, R.id.text_view_min, "field 'mTextViewMin'", TextView.class);
		target.textInfo = Utils.findRequiredViewAsType(source, R.id.text, "field 'textInfo'", TextView.class);
		target.mTextViewMax = Utils.findRequiredViewAsType(source, R.id.text_view_max, "field 'mTextViewMax'", TextView.class);
		target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", IndicatorSeekBar.class);
	}

	@Override
	public void unbind()
	{
		ProgressFormField target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTextViewMin = null;
		target.textInfo = null;
		target.mTextViewMax = null;
		target.seekBar = null;
	}
}
