/*
 * Wires FilterBottomSheetFragment to its layout. The constructor finds the spinner and the column
 * list and stores them in the fragment's fields, then gives the Apply and Clear buttons click
 * listeners that call onApplyButtonClick and onClearButtonClick. unbind undoes all of it and may
 * run only once.
 */
package com.callevik.android.ui.filter;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class FilterBottomSheetFragment_ViewBinding implements Unbinder {
  private FilterBottomSheetFragment target;

  private View applyButtonView;

  private View clearButtonView;

  public FilterBottomSheetFragment_ViewBinding(final FilterBottomSheetFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSpinnerParent = Utils.findRequiredViewAsType(source, R.id.spinner_parent, "field 'mSpinnerParent'", AppCompatSpinner.class);
    target.mRecyclerViewFilterColumn = Utils.findRequiredViewAsType(source, R.id.recycler_view_filter_column, "field 'mRecyclerViewFilterColumn'", EmptyRecyclerView.class);
    // findRequiredView throws when the id is missing from the layout, so the sheet's layout must
    // contain both buttons.
    view = Utils.findRequiredView(source, R.id.button_apply, "method 'onApplyButtonClick'");
    applyButtonView = view;
    // DebouncingOnClickListener drops further clicks until the current one is handled, so a quick
    // double tap does not report the selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_clear, "method 'onClearButtonClick'");
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FilterBottomSheetFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinnerParent = null;
    target.mRecyclerViewFilterColumn = null;

    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
