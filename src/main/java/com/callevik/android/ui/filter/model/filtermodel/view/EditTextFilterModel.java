/*
 * Carries the hint and input-type flags for a text-entry filter view and reports VIEW_EDITTEXT so
 * callers holding a BaseFilterModel can choose the matching view.
 */
package com.callevik.android.ui.filter.model.filtermodel.view;

import android.text.InputType;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

public class EditTextFilterModel extends BaseFilterModel {
    public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.VIEW_EDITTEXT;

    /**
     * Begins non-null; setHint stores its argument as given, so null can replace it.
     */
    private String mHint = "";
    /**
     * Text class OR multi-line flag until setInputType overwrites the entire value, so callers
     * wanting extra flags must combine them themselves.
     */
    private int mInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;

    @Override
    public FilterModelType getFilterModelType() {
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
