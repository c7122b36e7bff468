/*
 * Describes a rectangular block of grid cells by its start and end positions, plus an optional
 * title and the position where that title sits. The two-position constructor places the title at
 * the midpoint of the block, and the setters can replace it later.
 */
package com.callevik.android.custom.components;

import java.io.Serializable;

public class CellRange implements Serializable {

    private static final long serialVersionUID = 2182093341557296808L;

    public GridPosition getEnd() {
        return end;
    }

    public GridPosition getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }

    public GridPosition getTitlePosition() {
        return titlePosition;
    }


    public void setEnd(GridPosition end) {
        this.end = end;
    }

    public void setStart(GridPosition start) {
        this.start = start;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitlePosition(GridPosition titlePosition) {
        this.titlePosition = titlePosition;
    }

    public CellRange(GridPosition start, GridPosition end) {
        this.start = start;
        this.end = end;
        // Integer division rounds the midpoint toward zero; for start (2,1) and end (5,4), row is
        // (5-2)/2+2=3 and column is (4-1)/2+1=2, giving (3,2). Both positions must be non-null.
        this.titlePosition = new GridPosition((end.getRow() - start.getRow()) / 2 + start.getRow(), (end.getColumn() - start.getColumn()) / 2 + start.getColumn());
    }


    GridPosition start, end, titlePosition;

    String title;

    /**
     * Leaves start, end, title position and title all null.
     */
    public CellRange() {

    }
}
