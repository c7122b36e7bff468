/*
 * Each filter model returns one of these constants from getFilterModelType, and adapter delegates
 * compare them with ==.
 */
package com.callevik.android.ui.filter.model.filtermodel;

/**
 * The kinds of rows a filter column shows: labels that lead to the next column, and the views that
 * take the answer. Each adapter delegate claims the rows of one kind.
 */
public enum FilterModelType {
    LABEL_SIMPLE,
    LABEL_EXPANDABLE,
    VIEW_EDITTEXT,
    VIEW_DATETIME,
    VIEW_SEEKBAR,
    VIEW_SELECT,
    VIEW_MULTI_SELECT
}
