/*
 * Groups the label rows of a section under one expandable row. The section's rows are kept in
 * their own list, apart from the children of BaseFilterModel, so only setAnswerHashMap is extended
 * to reach them. The answered state is worked out from those rows rather than from the section's
 * own key.
 */
package com.callevik.android.ui.filter.model.filtermodel.label;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A label row for a section: it opens in place to list the labels of the section's fields.
 */
public class ExpandableLabelFilterModel extends BaseLabelFilterModel {

    public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.LABEL_EXPANDABLE;

    /**
     * Starts collapsed.
     */
    private boolean expanded;
    private ArrayList<BaseFilterModel> subBaseLabelFilterModel = new ArrayList<>();

    public ExpandableLabelFilterModel(String title, String key) {
        super(title, key);
    }

    @Override
    public FilterModelType getFilterModelType() {
        return FILTER_MODEL_TYPE;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public ArrayList<BaseFilterModel> getSubBaseLabelFilterModel() {
        return subBaseLabelFilterModel;
    }

    /** The rows given are marked as listed inside this one. */
    public void setSubBaseLabelFilterModel(ArrayList<BaseFilterModel> subBaseLabelFilterModel) {
        // The list is kept as given and may be null; rows set after the answer map do not get it
        // until setAnswerHashMap runs again.
        this.subBaseLabelFilterModel = subBaseLabelFilterModel;
        if (subBaseLabelFilterModel != null) {
            for (BaseFilterModel model : subBaseLabelFilterModel) {
                if (model instanceof BaseLabelFilterModel) {
                    ((BaseLabelFilterModel) model).setSubViewOfExpandableList(true);
                }
            }
        }
    }

    /** The fields of the section answer in the section's map. */
    @Override
    public void setAnswerHashMap(HashMap<String, String> answerHashMap) {
        // The base call passes the map to the children first; the section's rows get the same map
        // after.
        super.setAnswerHashMap(answerHashMap);
        if (subBaseLabelFilterModel != null) {
            for (BaseFilterModel model : subBaseLabelFilterModel) {
                if (model != null) {
                    model.setAnswerHashMap(answerHashMap);
                }
            }
        }
    }

    /** A section counts as answered when any of its fields is. */
    @Override
    public boolean isAnswerAdded() {
        // The section's own key is never consulted. Example: rows size and color, with the map
        // holding only color, give true.
        if (subBaseLabelFilterModel != null) {
            for (BaseFilterModel model : subBaseLabelFilterModel) {
                if (model != null && model.isAnswerAdded()) {
                    return true;
                }
            }
        }
        return false;
    }
}
