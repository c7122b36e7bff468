/*
 * Looks up the four views that RoleMultiSelectFormField binds by id and assigns them to its
 * fields, then clears them again when unbinding. Each lookup fails if its view is missing from the
 * inflated layout or has the wrong type.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class RoleMultiSelectFormField_ViewBinding implements Unbinder {
  private RoleMultiSelectFormField target;

  public RoleMultiSelectFormField_ViewBinding(RoleMultiSelectFormField target, View source) {
    this.target = target;

    target.mLinearLayoutMultiSelect = Utils.findRequiredViewAsType(source, R.id.linear_layout_multi_select, "field 'mLinearLayoutMultiSelect'", LinearLayout.class);
    target.mMultiSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_multi_select, "field 'mMultiSelectRecyclerView'", RecyclerView.class);
    target.mTextViewArrowView = Utils.findRequiredViewAsType(source, R.id.text_view_arrow_view, "field 'mTextViewArrowView'", TextView.class);
    target.mImageViewRetryButton = Utils.findRequiredViewAsType(source, R.id.image_view_retry_button, "field 'mImageViewRetryButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoleMultiSelectFormField target = this.target;
    // Unbinding works only once: the target is cleared first, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayoutMultiSelect = null;
    target.mMultiSelectRecyclerView = null;
    target.mTextViewArrowView = null;
    target.mImageViewRetryButton = null;
  }
}
