// A small working replacement for com.evrencoskun.tableview (TableView, which no registry here serves): the
// base of the comparators that sort table rows; subclasses read the order from mSortState.
package com.evrencoskun.tableview.sort;

public abstract class AbstractSortComparator {
    protected SortState mSortState;
}
