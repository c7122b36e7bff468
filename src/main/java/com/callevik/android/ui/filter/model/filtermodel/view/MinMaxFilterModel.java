/*
 * Marks a filter as shown with a seek bar by reporting VIEW_SEEKBAR, adding no state of its own to
 * BaseFilterModel.
 */
package com.callevik.android.ui.filter.model.filtermodel.view;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

public class MinMaxFilterModel extends BaseFilterModel {

  public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.VIEW_SEEKBAR;

  @Override public FilterModelType getFilterModelType() {
    return FILTER_MODEL_TYPE;
  }

}
