/*
 * A plain label row that differs from its base class only in the LABEL_SIMPLE type, by which a
 * delegate claims it.
 */
package com.callevik.android.ui.filter.model.filtermodel.label;

import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

/**
 * A label row that leads to the views of one field.
 */
public class SimpleLabelFilterModel extends BaseLabelFilterModel {

    public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.LABEL_SIMPLE;

    public SimpleLabelFilterModel(String title, String key) {
        super(title, key);
    }

    @Override
    public FilterModelType getFilterModelType() {
        return FILTER_MODEL_TYPE;
    }
}
