/*
 * Keeps the hint and input-type flags for a single-select filter view and reports VIEW_SELECT so
 * callers working with BaseFilterModel can pick the matching view.
 */
package com.callevik.android.ui.filter.model.filtermodel.view;

import android.text.InputType;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

public class SelectViewFilterModel extends BaseFilterModel {

  public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.VIEW_SELECT;

  /**
   * Non-null at first; setHint stores its argument unchanged, null included.
   */
  private String mHint = "";
  /**
   * Text class combined with the multi-line flag; setInputType swaps out the whole flag set
   * instead of merging into it.
   */
  private int mInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;

  @Override public FilterModelType getFilterModelType() {
    return FILTER_MODEL_TYPE;
  }

  public String getHint() {
    return mHint;
  }

  public int getInputType() {
    return mInputType;
  }

  public void setHint(String hint) {
    mHint = hint;
  }

  public void setInputType(int inputType) {
    mInputType = inputType;
  }
}
