/*
 * Finds the R.id.text_view_date TextView in the inflated view and assigns it to the field's
 * mTextViewDate. unbind clears that reference and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class TimeStampFormField_ViewBinding implements Unbinder {
  private TimeStampFormField target;

  public TimeStampFormField_ViewBinding(TimeStampFormField target, View source) {
    this.target = target;

    target.mTextViewDate = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'mTextViewDate'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeStampFormField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewDate = null;
  }
}
