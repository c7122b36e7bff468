/*
 * Pairs a column's index from the left with the rows it lists; both are fixed at construction.
 */
package com.callevik.android.ui.filter.model;

import java.util.ArrayList;

/**
 * One column of the filter sheet: its place from the left and the rows it shows.
 */
public class FilterColumn {

    private final int position;
    private final ArrayList<BaseFilterModel> filters;

    public FilterColumn(int position, ArrayList<BaseFilterModel> filters) {
        this.position = position;
        // The list is kept as given, not copied, so the caller's later edits show here.
        this.filters = filters;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<BaseFilterModel> getFilters() {
        return filters;
    }
}
