/*
 * Binds the case screen's toolbar and breadcrumb view fields from a source view and clears them on
 * unbind, which throws if called a second time.
 */
package com.callevik.android.ui.caseManagement;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

public class CaseManagementActivity_ViewBinding implements Unbinder {
  private CaseManagementActivity target;

  public CaseManagementActivity_ViewBinding(CaseManagementActivity target, View source) {
    this.target = target;

    // Lookups throw if the id is missing or the view has another class, so both views must exist
    // in the layout.
    target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.breadCrumbView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bread_crumb_view, "field 'breadCrumbView'", BreadCrumbView.class);
  }

  @Override
  public void unbind() {
    CaseManagementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.breadCrumbView = null;
  }
}
