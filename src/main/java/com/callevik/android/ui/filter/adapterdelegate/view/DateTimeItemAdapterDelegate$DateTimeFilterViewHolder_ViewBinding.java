/*
 * Wires a DateTimeFilterViewHolder to its row layout: the constructor looks up the parent layout
 * and the two label views by id and assigns them to the holder's fields, and unbind clears those
 * fields again.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class DateTimeItemAdapterDelegate$DateTimeFilterViewHolder_ViewBinding implements Unbinder {
  private DateTimeItemAdapterDelegate.DateTimeFilterViewHolder target;

  public DateTimeItemAdapterDelegate$DateTimeFilterViewHolder_ViewBinding(DateTimeItemAdapterDelegate.DateTimeFilterViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type, naming
    // the quoted field in the error.
    target.mConstraintLayoutParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mConstraintLayoutParentLayout'", LinearLayout.class);
    target.mfromDateFilterView = Utils.findRequiredViewAsType(source, R.id.from_date_filter_view, "field 'mfromDateFilterView'", TextView.class);
    target.mtoDateFilterView = Utils.findRequiredViewAsType(source, R.id.to_date_filter_view, "field 'mtoDateFilterView'", TextView.class);
  }

  @Override
  public void unbind() {
    DateTimeItemAdapterDelegate.DateTimeFilterViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstraintLayoutParentLayout = null;
    target.mfromDateFilterView = null;
    target.mtoDateFilterView = null;
  }
}
