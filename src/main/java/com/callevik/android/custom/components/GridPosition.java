/*
 * A row and column pair used as a grid coordinate; the constructor takes row first.
 */
package com.callevik.android.custom.components;

public class GridPosition {

    int column;
    int row;

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public GridPosition(int r, int c) {
        this.column = c;
        this.row = r;
    }
}
