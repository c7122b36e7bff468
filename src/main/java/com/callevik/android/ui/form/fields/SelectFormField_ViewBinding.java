/*
 * Finds the select text view by id and assigns it to SelectFormField when constructed, and clears
 * that field when unbinding.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class SelectFormField_ViewBinding implements Unbinder {
  private SelectFormField target;

  public SelectFormField_ViewBinding(SelectFormField target, View source) {
    this.target = target;

    target.mTextViewSelect = Utils.findRequiredViewAsType(source, R.id.text_view_select, "field 'mTextViewSelect'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectFormField target = this.target;
    // A second unbind throws, because the target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewSelect = null;
  }
}
