// A small working replacement for com.evrencoskun.tableview (TableView, which no registry here serves): the
// order a column is sorted in.
package com.evrencoskun.tableview.sort;

public enum SortState {
    ASCENDING,
    DESCENDING,
    UNSORTED
}
