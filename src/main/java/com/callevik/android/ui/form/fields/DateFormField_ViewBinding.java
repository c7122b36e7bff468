/*
 * Binds the field's date text view by its resource id and clears that reference again on unbind.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class DateFormField_ViewBinding implements Unbinder {
  private DateFormField target;

  public DateFormField_ViewBinding(DateFormField target, View source) {
    this.target = target;

    // A required lookup: it throws if the layout lacks that id or the view has another type.
    target.mTextViewDate = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'mTextViewDate'", TextView.class);
  }

  @Override
  public void unbind() {
    DateFormField target = this.target;
    // A second unbind call throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewDate = null;
  }
}
