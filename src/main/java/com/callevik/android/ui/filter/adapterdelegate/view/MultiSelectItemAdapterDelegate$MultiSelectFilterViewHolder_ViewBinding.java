/*
 * Looks up the parent layout, the arrow text view and the ListView of a
 * MultiSelectFilterViewHolder by resource id, and sets all three back to null on unbind.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class MultiSelectItemAdapterDelegate$MultiSelectFilterViewHolder_ViewBinding implements Unbinder {
  private MultiSelectItemAdapterDelegate.MultiSelectFilterViewHolder target;

  public MultiSelectItemAdapterDelegate$MultiSelectFilterViewHolder_ViewBinding(
      MultiSelectItemAdapterDelegate.MultiSelectFilterViewHolder target, View source) {
    this.target = target;

    target.mConstraintLayoutParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mConstraintLayoutParentLayout'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view_arrow_view, "field 'textView'", TextView.class);
    // The ListView is found under the recycler_view_multi_select id and must be a ListView, or the
    // lookup throws.
    target.listView = Utils.findRequiredViewAsType(source, R.id.recycler_view_multi_select, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    MultiSelectItemAdapterDelegate.MultiSelectFilterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind on this binding throws instead of clearing
    // the fields again.
    this.target = null;

    target.mConstraintLayoutParentLayout = null;
    target.textView = null;
    target.listView = null;
  }
}
