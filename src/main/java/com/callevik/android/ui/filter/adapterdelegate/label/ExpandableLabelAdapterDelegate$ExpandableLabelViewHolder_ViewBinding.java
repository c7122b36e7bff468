/*
 * Butter Knife Unbinder for ExpandableLabelViewHolder. The constructor looks up each view by id in
 * source and stores it, cast to the field's type, in the holder's matching field; the quoted field
 * description is used in the error raised when an id is missing from the layout. unbind sets every
 * one of those fields back to null.
 */
package com.callevik.android.ui.filter.adapterdelegate.label;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class ExpandableLabelAdapterDelegate$ExpandableLabelViewHolder_ViewBinding implements Unbinder {
  private ExpandableLabelAdapterDelegate.ExpandableLabelViewHolder target;

  public ExpandableLabelAdapterDelegate$ExpandableLabelViewHolder_ViewBinding(ExpandableLabelAdapterDelegate.ExpandableLabelViewHolder target,
      View source) {
    this.target = target;

    target.mConstraintLayoutParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mConstraintLayoutParentLayout'", ConstraintLayout.class);
    target.mViewExpandableSubView = Utils.findRequiredView(source, R.id.view_expandable_sub_view, "field 'mViewExpandableSubView'");
    target.mTextViewLabel = Utils.findRequiredViewAsType(source, R.id.text_view_label, "field 'mTextViewLabel'", TextView.class);
    target.mImageViewDot = Utils.findRequiredViewAsType(source, R.id.image_view_dot, "field 'mImageViewDot'", ImageView.class);
    target.mImageViewExpand = Utils.findRequiredViewAsType(source, R.id.image_view_expand, "field 'mImageViewExpand'", ImageView.class);
    target.mRecyclerViewExpandedList = Utils.findRequiredViewAsType(source, R.id.recycler_view_expanded_list, "field 'mRecyclerViewExpandedList'", EmptyRecyclerView.class);
  }

  @Override
  public void unbind() {
    ExpandableLabelAdapterDelegate.ExpandableLabelViewHolder target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mConstraintLayoutParentLayout = null;
    target.mViewExpandableSubView = null;
    target.mTextViewLabel = null;
    target.mImageViewDot = null;
    target.mImageViewExpand = null;
    target.mRecyclerViewExpandedList = null;

    // Dropping the target reference lets the holder and its views be released.
    this.target = null;
  }
}
