/*
 * Adds a display title to a filter row whose key and answer handling come from BaseFilterModel.
 */
package com.callevik.android.ui.filter.model.filtermodel.label;

import com.callevik.android.ui.filter.model.BaseFilterModel;

/**
 * A label row: the title of a field, under the field's key.
 */
public abstract class BaseLabelFilterModel extends BaseFilterModel {

    private String title;
    /**
     * False until ExpandableLabelFilterModel.setSubBaseLabelFilterModel marks the row as one of
     * its entries.
     */
    private boolean subViewOfExpandableList;

    public BaseLabelFilterModel(String title, String key) {
        // The key is where this label and its children read and write the answer.
        super(key);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** True for the rows listed inside an expandable label. */
    public boolean isSubViewOfExpandableList() {
        return subViewOfExpandableList;
    }

    public void setSubViewOfExpandableList(boolean subViewOfExpandableList) {
        this.subViewOfExpandableList = subViewOfExpandableList;
    }
}
