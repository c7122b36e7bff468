/*
 * Tags a filter for a multi-select view by reporting VIEW_MULTI_SELECT, adding no fields or
 * behaviour beyond BaseFilterModel.
 */
package com.callevik.android.ui.filter.model.filtermodel.view;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

public class MultiSelectViewFilterModel extends BaseFilterModel {
    public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.VIEW_MULTI_SELECT;

    @Override
    public FilterModelType getFilterModelType() {
        return FILTER_MODEL_TYPE;
    }

}
