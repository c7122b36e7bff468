/*
 * Orders table rows, each a List of cell values, by one column for a table view sort. compare
 * takes the cells at columnIndex and swaps them for a descending sort before calling
 * compareValues. compareValues picks a comparison from the column's declared data type (number,
 * string or parsed date), then a Boolean check by runtime class, then a string comparison. Nulls
 * sort before values in ascending order and after them in descending order.
 */
package com.callevik.android.adapters;

import com.evrencoskun.tableview.sort.AbstractSortComparator;
import com.evrencoskun.tableview.sort.SortState;
import com.callevik.android.helpers.DateHelper;
import com.callevik.android.models.ColumnData;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RowSortComparator extends AbstractSortComparator implements Comparator<List<Object>> {

  private int columnIndex;
  private ColumnData columnData;

  public RowSortComparator(int columnIndex, SortState arrayIndex, ColumnData columnData) {
    this.columnIndex = columnIndex;
    // mSortState is inherited from AbstractSortComparator and decides the direction used in
    // compare.
    this.mSortState = arrayIndex;
    this.columnData = columnData;
  }

  public int compareBooleans(final Boolean a, final Boolean b) {
    // false sorts before true; equal values give 0.
    if (a.booleanValue() == b.booleanValue())
      return 0;
    else if (a)
      return 1;
    else
      return -1;
  }

  public int compareNumbers(final Number a, final Number b) {
    // Both sides are widened to double, so an Integer 3 against a Long 5 compares 3.0 with 5.0 and
    // gives -1.
    final double na = a.doubleValue();
    final double nb = b.doubleValue();
    if (na < nb) {
      return -1;
    }
    if (na > nb) {
      return 1;
    }
    return 0;
  }

  public int compareDates(final Date a, final Date b) {
    // A date that failed to parse can arrive here as null and is ordered before any real date.
    if (a == null && b == null) {
      return 0;
    }
    if (a == null) {
      return -1;
    }
    if (b == null) {
      return 1;
    }
    final long ta = a.getTime();
    final long tb = b.getTime();
    if (ta < tb) {
      return -1;
    } else if (ta > tb) {
      return 1;
    } else {
      return 0;
    }
  }

  @Override
  public int compare(List<Object> lhs, List<Object> rhs) {
    try {
      final Object a = lhs.get(columnIndex);
      final Object b = rhs.get(columnIndex);
      if (this.mSortState == SortState.ASCENDING) {
        return compareValues(a, b);
      } else {
        return compareValues(b, a);
      }
    } catch (IndexOutOfBoundsException e) {
      e.printStackTrace();
      return 0;
    }
  }

  protected int compareValues(final Object a, final Object b) {
    if (a == null && b == null) {
      return 0;
    }

    if (a == null) {
      return -1;
    }

    if (b == null) {
      return 1;
    }

    final Class<?> type = a.getClass();

    // The data type string from ColumnData picks the branch, not the cell's runtime class, so
    // cells must match it or the casts throw ClassCastException.
    if (this.columnData.getDataType().equals("number")) {
      return compareNumbers((Number) a, (Number) b);
    } else if (this.columnData.getDataType().equals("string")) {
      return ((String) a).compareTo((String) b);
    } else if (this.columnData.getDataType().equals("date") || this.columnData.getDataType().equals
        ("datetime") || this.columnData.getDataType().equals("timeofday")) {
      // Both cells are turned into text and parsed with the column's format before their
      // millisecond times are compared.
      final Date dateA = DateHelper.parseDate(a.toString(), this.columnData.getFormat());
      final Date dateB = DateHelper.parseDate(b.toString(), this.columnData.getFormat());
      return compareDates(dateA, dateB);
    } else if (type == Boolean.class) {
      return compareBooleans((Boolean) a, (Boolean) b);
    } else {
      return ((String) a).compareTo((String) b);

    }
  }
}
