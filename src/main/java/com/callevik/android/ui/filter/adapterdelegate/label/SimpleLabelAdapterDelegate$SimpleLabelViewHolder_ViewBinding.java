/*
 * Butter Knife Unbinder for SimpleLabelViewHolder: the constructor finds the parent layout,
 * sub-view marker, label and dot by id in source and stores each in the holder's field, cast where
 * a type is given. unbind sets those four fields back to null.
 */
package com.callevik.android.ui.filter.adapterdelegate.label;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class SimpleLabelAdapterDelegate$SimpleLabelViewHolder_ViewBinding implements Unbinder {
  private SimpleLabelAdapterDelegate.SimpleLabelViewHolder target;

  public SimpleLabelAdapterDelegate$SimpleLabelViewHolder_ViewBinding(SimpleLabelAdapterDelegate.SimpleLabelViewHolder target,
      View source) {
    this.target = target;

    target.mConstraintLayoutParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mConstraintLayoutParentLayout'", ConstraintLayout.class);
    target.mViewExpandableSubView = Utils.findRequiredView(source, R.id.view_expandable_sub_view, "field 'mViewExpandableSubView'");
    target.mTextViewLabel = Utils.findRequiredViewAsType(source, R.id.text_view_label, "field 'mTextViewLabel'", TextView.class);
    target.mImageViewDot = Utils.findRequiredViewAsType(source, R.id.image_view_dot, "field 'mImageViewDot'", ImageView.class);
  }

  @Override
  public void unbind() {
    SimpleLabelAdapterDelegate.SimpleLabelViewHolder target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mConstraintLayoutParentLayout = null;
    target.mViewExpandableSubView = null;
    target.mTextViewLabel = null;
    target.mImageViewDot = null;

    // Dropping the target reference lets the holder and its views be released.
    this.target = null;
  }
}
