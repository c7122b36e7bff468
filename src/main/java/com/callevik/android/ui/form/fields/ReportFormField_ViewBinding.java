/*
 * Binds ReportFormField's title text view and clears it on unbind.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class ReportFormField_ViewBinding implements Unbinder {
  private ReportFormField target;

  public ReportFormField_ViewBinding(ReportFormField target, View source) {
    this.target = target;

    // A required lookup: the layout must contain this id as a TextView or binding throws.
    target.reportTextView = Utils.findRequiredViewAsType(source, R.id.text_view_report, "field 'reportTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportFormField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportTextView = null;
  }
}
