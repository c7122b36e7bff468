/*
 * Fills FilterColumnViewHolder's mRecyclerViewFilterColumn from the row view, throwing if the id
 * is absent, and unbind clears that field again.
 */
package com.callevik.android.ui.filter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class FilterColumnViewHolder_ViewBinding implements Unbinder {
  private FilterColumnViewHolder target;

  public FilterColumnViewHolder_ViewBinding(FilterColumnViewHolder target, View source) {
    this.target = target;

    target.mRecyclerViewFilterColumn = Utils.findRequiredViewAsType(source, R.id.recycler_view_filter_column, "field 'mRecyclerViewFilterColumn'", EmptyRecyclerView.class);
  }

  @Override
  public void unbind() {
    FilterColumnViewHolder target = this.target;
    // target is cleared on the first unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewFilterColumn = null;
  }
}
