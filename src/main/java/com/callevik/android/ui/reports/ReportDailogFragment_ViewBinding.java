/*
 * Wires the report dialog fragment to its layout: it finds the table, OK button and title view in
 * the inflated view, stores them in the fragment's fields and sends OK clicks to okButtonClick.
 * unbind undoes all of it.
 */
package com.callevik.android.ui.reports;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrencoskun.tableview.TableView;
import com.png.android.R;

public class ReportDailogFragment_ViewBinding implements Unbinder {
  private ReportDailogFragment target;

  /**
   * Kept so unbind can remove the click listener, which holds the fragment.
   */
  private View viewOkButton;

  public ReportDailogFragment_ViewBinding(final ReportDailogFragment target, View source) {
    this.target = target;

    // A missing ID or a view of another type makes this throw at once instead of leaving a null
    // field.
    target.tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field 'tableView'", TableView.class);
    View view = Utils.findRequiredView(source, R.id.okButton, "field 'okButton' and method 'okButtonClick'");
    target.okButton = Utils.castView(view, R.id.okButton, "field 'okButton'", Button.class);
    viewOkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.okButtonClick();
      }
    });
    target.reportTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleHeaderForReportTextView, "field 'reportTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportDailogFragment target = this.target;
    if (target == null) {
      // A second unbind fails here because the first one cleared target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tableView = null;
    target.okButton = null;
    target.reportTitleTextView = null;

    viewOkButton.setOnClickListener(null);
    viewOkButton = null;
  }
}
