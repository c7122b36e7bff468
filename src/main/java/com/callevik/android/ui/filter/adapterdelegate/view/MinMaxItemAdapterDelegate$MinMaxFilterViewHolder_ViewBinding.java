/*
 * Looks up the parent layout and the min and max EditText views of a MinMaxFilterViewHolder by
 * resource id, and sets them back to null on unbind.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class MinMaxItemAdapterDelegate$MinMaxFilterViewHolder_ViewBinding implements Unbinder {
  private MinMaxItemAdapterDelegate.MinMaxFilterViewHolder target;

  public MinMaxItemAdapterDelegate$MinMaxFilterViewHolder_ViewBinding(
      MinMaxItemAdapterDelegate.MinMaxFilterViewHolder target, View source) {
    this.target = target;

    // The field named mConstraintLayoutParentLayout is requested as a LinearLayout, which matches
    // its declared type. A missing id or a view of another class makes the lookup throw.
    target.mConstraintLayoutParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mConstraintLayoutParentLayout'", LinearLayout.class);
    target.minValueEditText = Utils.findRequiredViewAsType(source, R.id.min_value, "field 'minValueEditText'", EditText.class);
    target.maxValueEditText = Utils.findRequiredViewAsType(source, R.id.max_value, "field 'maxValueEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    MinMaxItemAdapterDelegate.MinMaxFilterViewHolder target = this.target;
    // Only the first unbind succeeds, because the target is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstraintLayoutParentLayout = null;
    target.minValueEditText = null;
    target.maxValueEditText = null;
  }
}
