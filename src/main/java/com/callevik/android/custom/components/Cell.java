/*
 * Holds one table cell: its position (row, column, depth, level), column metadata, flags, a key,
 * an id, a filter keyword and an arbitrary data object. Constructors fill different subsets of
 * these fields, and setters fill the rest. Equality looks only at the data object and ignores
 * position, id and every other field.
 */
package com.callevik.android.custom.components;

import com.callevik.android.models.ColumnData;

import java.io.Serializable;

public class Cell implements Serializable {
    private int row, column, depth;

    /**
     * A fixed serialization version; Java deserialization rejects a stream written with a
     * different value.
     */
    private static final long serialVersionUID = -5980143233208674579L;

    private ColumnData columnData;
    private boolean parentRow, partOfSection, conditionResult;
    private String key;

    /**
     * The payload read by both getContent and getData, and the only field that equals compares.
     */
    private Object mData;

    private int levelOfCell;

    public Cell() {
    }

    /**
     * Two cells are equal when they have the same class and their data objects are equal, or when
     * both have null data; for example, Cell("a", "x") equals Cell("b", "x") even though the ids
     * differ.
     */
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Cell cell = (Cell) o;

        // Delegates to the data object's own equals, so a null data only matches another null
        // data.
        if (this.getData() != null) {
            return this.getData().equals(cell.getData());
        } else if (cell.getData() != null) {
            return false;
        }
        return true;
    }


    public int getColumn() {
        return column;
    }

    public ColumnData getColumnData() {
        return columnData;
    }

    public Object getContent() {
        return mData;
    }

    public Object getData() {
        return mData;
    }


    public int getDepth() {
        return depth;
    }

    public String getFilterKeyword() {
        return mFilterKeyword;
    }

    /**
     * Reads the same field as getFilterKeyword.
     */
    public String getFilterableKeyword() {
        return mFilterKeyword;
    }

    public String getId() {
        return mId;
    }

    private String mId;

    public String getKey() {
        return key;
    }

    public int getLevelOfCell() {
        return levelOfCell;
    }

    public int getRow() {
        return row;
    }

    public boolean isConditionResult() {
        return conditionResult;
    }

    public boolean isParentRow() {
        return parentRow;
    }

    public boolean isPartOfSection() {
        return partOfSection;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setColumnData(ColumnData columnData) {
        this.columnData = columnData;
    }

    public void setConditionResult(boolean conditionResult) {
        this.conditionResult = conditionResult;
    }

    public void setData(Object contentDescription) {
        mData = contentDescription;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setFilterKeyword(String mFilterKeyword) {
        this.mFilterKeyword = mFilterKeyword;
    }

    private String mFilterKeyword;

    public void setKey(String key) {
        this.key = key;
    }

    public void setLevelOfCell(int levelOfCell) {
        this.levelOfCell = levelOfCell;
    }

    public void setParentRow(boolean parentRow) {
        this.parentRow = parentRow;
    }

    public void setPartOfSection(boolean partOfSection) {
        this.partOfSection = partOfSection;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Leaves id, filter keyword, row and column at their defaults.
     */
    public Cell(int depth, Object data, String key) {
        this.depth = depth;
        this.mData = data;
        this.key = key;
    }

    public Cell(String id, Object contentDescription) {
        this.mId = id;
        this.mData = contentDescription;
        // String.valueOf turns a null content into the text "null", so the keyword is never null
        // here.
        this.mFilterKeyword = String.valueOf(contentDescription);
    }

    public Cell(String id, Object contentDescription, String filterKeyword) {
        this.mId = id;
        this.mData = contentDescription;
        this.mFilterKeyword = filterKeyword;
    }

    /**
     * Data and filter keyword stay null until the setters are called.
     */
    public Cell(String id) {
        this.mId = id;
    }

}
