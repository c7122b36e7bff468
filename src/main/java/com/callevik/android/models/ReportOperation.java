/*
 * Describes one operation applied to a report column: an operation type string, with four named
 * constants for its values, the target ColumnData and an optional untyped filter list. Equality
 * and hashing cover all three fields, so operations of the same type on the same column with the
 * same filter list compare equal.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportOperation implements Serializable {

    public static final String FILTER = "FILTER";
    public static final String HIDE = "HIDE";
    public static final String SORT_ASC = "SORT_ASC";
    public static final String SORT_DSC = "SORT_DSC";

    private static final long serialVersionUID = -899969737950934346L;
    private String operationType;
    private ArrayList filterList;
    private ColumnData columnData;

    public ReportOperation() {
    }

    public ReportOperation(String operationType, ColumnData columnData) {
        this.operationType = operationType;
        this.columnData = columnData;
    }

    /**
     * operationType and columnData must be non-null on this object, because both equals and
     * hashCode call methods on them. filterList is compared null-safely, so two operations without
     * a filter list match when their type and column match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReportOperation that = (ReportOperation) o;

        if (!operationType.equals(that.operationType)) return false;
        if (!columnData.equals(that.columnData)) return false;
        return filterList != null ? filterList.equals(that.filterList) : that.filterList == null;

    }

    public ColumnData getColumnData() {
        return columnData;
    }

    public ArrayList getFilterList() {
        return filterList;
    }

    public String getOperationType() {
        return operationType;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the multiplier 31; a null filterList adds
        // 0, so equal operations always hash alike.
        int result = operationType.hashCode();
        result = 31 * result + columnData.hashCode();
        result = 31 * result + (filterList != null ? filterList.hashCode() : 0);
        return result;
    }

    public void setColumnData(ColumnData columnData) {
        this.columnData = columnData;
    }

    public void setFilterList(ArrayList filterList) {
        this.filterList = filterList;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
