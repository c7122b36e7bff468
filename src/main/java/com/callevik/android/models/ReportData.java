/*
 * Holds one report's data and persists it both as JSON and as an ORMLite table row, with reportId
 * as the row key and the list and config fields saved as serialized blobs. The raw rows and
 * columns drive the column queries and edits. The headings, the cell grid and the expand/collapse
 * pass all read a ReportUtilityModel, which must be set before those calls. Equality and hashing
 * use only nodeId and reportId. A copy is made by writing this object to JSON, reading it back and
 * then running the expand/collapse pass on the copy without dropping rows.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.ApplicationFile;
import com.callevik.android.custom.components.Cell;
import com.callevik.android.custom.components.CellRange;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.localization.LocalisationUtils;
import com.callevik.android.ui.reports.ReportCellUtils;
import com.callevik.android.utils.AppUtils.ObjectUtils;


import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.UUID;

/**
 * Unknown JSON properties are skipped on read rather than failing, and the table is named
 * ReportData.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "ReportData")
public class ReportData implements Serializable {

    public static final String AREA = "";
    public static final String BAR_CHART = "BAR";
    public static final String DONUT = "DONUT";
    public static final String INDICATOR = "INDICATOR";
    public static final String LINE_CHART = "LINE";
    public static final String PIE_CHART = "PIE";
    public static final String STACKED_BAR = "STACKED_BAR";
    public static final String TABLE = "TABLE";
    public static final String jsonString = "";
    private static final long serialVersionUID = -5566054439154222814L;
    public static String[] colorArray = new String[]{"#E9F3EA", "#F7ECF8", "#FBEAF1", "#F0EFFF", "#EBF2FC", "#FFF8EE"};
    public static int[] fontArray = new int[]{19, 17, 15, 13, 13, 13, 13, 13, 13, 13, 13, 13};


    //Instance fields
    ArrayList<Integer> collapsedRows;
    /**
     * Keys of ancestryMap are row indexes: the expand/collapse pass treats any row whose index is
     * a key as part of a section.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    HashMap<Integer, ArrayList<Integer>> ancestryMap;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ChartConfig chartConfig;
    @DatabaseField
    private String chartType;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ColumnData> columns;
    private ArrayList<ArrayList<Object>> headingRows;
    @DatabaseField
    private long lastSyncTimeStamp;
    /**
     * reportId is the primary key column of the ReportData table.
     */
    @DatabaseField(id = true)
    private String reportId;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ReportOperation> reportOperations;
    ArrayList<ColumnData> hiddenColumns;
    @DatabaseField
    private UUID nodeId;
    @DatabaseField
    private String title;
    @DatabaseField
    private boolean switchXY;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ReportConfig reportConfig;
    /**
     * Supplies the headings and cell grid read by getCells, getRowHeaders, getColumnHeaders and
     * the expand/collapse pass; those reads throw a NullPointerException while it is null.
     */
    private ReportUtilityModel reportUtilityModel;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ReportOrder> order;
    /**
     * Each inner list is one raw row whose positions line up with the columns list, so entry k
     * belongs to columns.get(k). getAllCellEntriesForColumn, getUniqueValuesFromColumn and
     * removeColumn all depend on that alignment.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ArrayList<Object>> rows;
    ArrayList<CellRange> mergedCellRanges;
    private HashMap<String, HashMap<String, Object>> localisationMap;

    /**
     * Jackson and ORMLite need a no-argument constructor; every list field starts null.
     */
    public ReportData() {
    }

    /**
     * An index is appended only once, so collapsedRows holds no duplicates when it is filled
     * through here. collapsedRows must be set first, because a null list throws.
     */
    public void addIndexToCollapsedRows(Integer i) {
        if (!collapsedRows.contains(i)) {
            collapsedRows.add(i);
        }
    }

    // Marks section, parent and level state on each row's first cell and, if asked, drops collapsed rows.
    @JsonIgnore
    public void adjustDataForExpandCollapseOperations(boolean removeCollapsedRows) {
        // Nothing happens while ancestryMap is null. The counter i keeps each heading's original
        // position even after iterator.remove, so getCellList().get(i) still reaches the matching
        // row, because the cell list is left untouched until the second loop. Example: with row 2
        // collapsed and removeCollapsedRows true, heading 2 is dropped here and cell row 2 is
        // dropped in the next loop.
        if (this.getAncestryMap() != null) {
            ArrayList<Integer> indexListToRemove = new ArrayList<>();
            int i = 0;
            for (Iterator<ArrayList<String>> iterator = reportUtilityModel.getHeadingsAndMatrixForRows().getHeadings().iterator(); iterator.hasNext(); i++) {
                iterator.next();
                Cell cell = this.getReportUtilityModel().getCellList().get(i).get(0);
                if (ReportCellUtils.isInSection(i, this) || this.getAncestryMap().keySet().contains(i)) {
                    cell.setPartOfSection(true);
                }
                if (ReportCellUtils.isParentRow(this, i)) {
                    cell.setParentRow(true);
                }
                cell.setLevelOfCell(ReportCellUtils.getLevelOfRow(i, this));
                if (ReportCellUtils.isRowCollapsed(i, this)) {
                    if (removeCollapsedRows) {
                        iterator.remove();
                    }
                    indexListToRemove.add(i);
                }
            }

            // Cell rows are removed only after every heading has been visited, and j counts
            // original positions in the same way, so both lists lose the same indexes. With
            // removeCollapsedRows false this loop removes nothing.
            int j = 0;
            Iterator<ArrayList<Cell>> iterator = this.getReportUtilityModel().getCellList().iterator();
            while (iterator.hasNext()) {
                iterator.next();
                if (ReportCellUtils.isRowCollapsed(j, this) && removeCollapsedRows) {
                    iterator.remove();
                }
                j++;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReportData that = (ReportData) o;

        // Two reports are equal when nodeId and reportId both match, with null matching only null.
        // Title, rows and columns are ignored, which keeps this in step with hashCode.
        if (nodeId != null ? !nodeId.equals(that.nodeId) : that.nodeId != null) return false;
        return !(reportId != null ? !reportId.equals(that.reportId) : that.reportId != null);

    }

    @JsonIgnore
    public ArrayList getAllCellEntriesForColumn(ColumnData columnData) {
        // For each raw row, takes the entry at columnData's position in getColumns(), found again
        // by indexOf on every row. A column missing from the list gives -1, and get throws
        // IndexOutOfBoundsException. The result follows row order.
        ArrayList cellList = new ArrayList();
        Iterator<ArrayList<Object>> iterator = rows.iterator();
        while (iterator.hasNext()) {
            ArrayList<Object> rowData = iterator.next();
            cellList.add(rowData.get(this.getColumns().indexOf(columnData)));
        }
        return cellList;
    }

    @JsonIgnore
    public ArrayList<Cell> getAllCellEntriesForColumnAtIndex(int index) {
        // Takes the cell at index from each row of the cell grid, in order. Every row must have
        // more than index cells.
        ArrayList<Cell> cellList = new ArrayList<>();
        Iterator<ArrayList<Cell>> iterator = this.getReportUtilityModel().getCellList().iterator();

        while (iterator.hasNext()) {
            ArrayList<Cell> cells = iterator.next();
            cellList.add(cells.get(index));
        }
        return cellList;
    }

    public HashMap<Integer, ArrayList<Integer>> getAncestryMap() {
        return ancestryMap;
    }

    @JsonIgnore
    public ArrayList<ArrayList<Cell>> getCells() {
        return this.reportUtilityModel.getCellList();
    }

    public ChartConfig getChartConfig() {
        return chartConfig;
    }

    public String getChartType() {
        return chartType;
    }

    public ArrayList<Integer> getCollapsedRows() {
        return collapsedRows;
    }

    public int getColorForIndex(int index) {
        return ChartConfig.getColorForIndex(getChartConfig(), index);
    }

    /**
     * Returns the first column whose key equals key, or null when none matches.
     */
    public ColumnData getColumnByKey(String key) {
        ArrayList<ColumnData> columns = getColumns();
        Iterator<ColumnData> columnDataIterator = columns.iterator();
        ColumnData columnData;
        while (columnDataIterator.hasNext()) {
            columnData = columnDataIterator.next();
            if (columnData.getKey().equals(key)) {
                return columnData;
            }
        }
        return null;
    }

    @JsonIgnore
    public ArrayList<ArrayList<String>> getColumnHeaders() {
        return this.reportUtilityModel.getHeadingsAndMatrixForColumns().getHeadings();
    }

    public ArrayList<ColumnData> getColumns() {
        return columns;
    }

    /**
     * Keeps every column whose type equals type, in column order, and returns an empty list rather
     * than null when none matches.
     */
    public ArrayList<ColumnData> getFactsByType(String type) {
        ArrayList<ColumnData> columnDatas = new ArrayList<>();
        Iterator<ColumnData> columnDataIterator = getColumns().iterator();

        while (columnDataIterator.hasNext()) {
            ColumnData columnData = columnDataIterator.next();
            if (columnData.getType().equals(type)) {
                columnDatas.add(columnData);
            }
        }
        return columnDatas;
    }

    public ArrayList<ArrayList<Object>> getHeadingRows() {
        return headingRows;
    }

    public ArrayList<ColumnData> getHiddenColumns() {
        return hiddenColumns;
    }

    public long getLastSyncTimeStamp() {
        return lastSyncTimeStamp;
    }

    public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
        return localisationMap;
    }

    /**
     * Uses the raw title field, which may be null, not getTitle.
     */
    @JsonIgnore
    public String getLocalisedTitle() {
        return LocalisationUtils.getLocalizedValue(this.getLocalisationMap(), "title", String.class, title);
    }

    public ArrayList<CellRange> getMergedCellRanges() {
        return mergedCellRanges;
    }

    public UUID getNodeId() {
        return nodeId;
    }

    public ArrayList<ReportOrder> getOrder() {
        return order;
    }

    public ReportConfig getReportConfig() {
        return reportConfig;
    }

    @JsonIgnore
    public ReportData getReportDataCopy() {
        // Makes a copy by a JSON round trip through the application's shared object mapper, so the
        // result is built from new objects. The copy then gets its section, parent and level flags
        // without losing collapsed rows. On an IOException the stack trace is printed and null is
        // returned, so callers must check for null.
        try {
            String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(this);
            ReportData reportDataCopy = ApplicationFile.getInstance().getObjectMapper().readValue(json, ReportData.class);
            reportDataCopy.adjustDataForExpandCollapseOperations(false);
            return reportDataCopy;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getReportId() {
        return reportId;
    }

    public ArrayList<ReportOperation> getReportOperations() {
        return reportOperations;
    }

    public ReportUtilityModel getReportUtilityModel() {
        return reportUtilityModel;
    }

    @JsonIgnore
    public ArrayList<ArrayList<String>> getRowHeaders() {
        return this.reportUtilityModel.getHeadingsAndMatrixForRows().getHeadings();
    }

    public ArrayList<ArrayList<Object>> getRows() {
        return rows;
    }

    /**
     * Never returns null: a missing title comes back as an empty string, whereas toString returns
     * the field unchanged.
     */
    public String getTitle() {
        if (title == null) {
            return "";
        }
        return title;
    }

    public ArrayList<Object> getUniqueValuesFromColumn(ColumnData column) {
        LinkedHashSet<Object> uniques = new LinkedHashSet<Object>();

        // index comes from indexOf, so a column missing from getColumns() gives -1 and the first
        // non-empty row throws.
        int index = this.getColumns().indexOf(column);

        // Rows that ListHelper reports as empty are skipped, and the LinkedHashSet keeps
        // first-seen order. Example: column values A, B, A, C give [A, B, C].
        for (int i = 0; i < getRows().size(); i++) {
            ArrayList<Object> row = getRows().get(i);
            if (ListHelper.isNotEmpty(row)) {
                uniques.add(row.get(index));
            }
        }

        return new ArrayList<>(Arrays.asList(uniques.toArray()));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, combined with the usual multiplier of 31; a null id
        // adds 0.
        int result = nodeId != null ? nodeId.hashCode() : 0;
        result = 31 * result + (reportId != null ? reportId.hashCode() : 0);
        return result;
    }

    public boolean isNormalReport() {
        // Besides answering, this sets each column's priority to its position, 0 for the first.
        // Each column goes into the first group whose flag is true, so a column flagged both xAxis
        // and yAxis counts only as x. The result is true only with at least one x-axis and one
        // y-axis column. Example: columns [x, y] get priorities 0 and 1 and give true, while [x,
        // compareTo] gives false.
        ArrayList<ColumnData> xAxis = new ArrayList<>();
        ArrayList<ColumnData> yAxis = new ArrayList<>();
        ArrayList<ColumnData> compareFacts = new ArrayList<>();
        int index = 0;

        for (ColumnData columnData : this.getColumns()) {
            columnData.setPriority(index);
            if (columnData.isxAxis()) {
                xAxis.add(columnData);
            } else if (columnData.isyAxis()) {
                yAxis.add(columnData);
            } else if (columnData.isCompareTo()) {
                compareFacts.add(columnData);
            }
            index = index + 1;
        }
        return ObjectUtils.hasItems(xAxis) && ObjectUtils.hasItems(yAxis);
    }


    public boolean isSwitchXY() {
        return switchXY;
    }

    @JsonIgnore
    public void removeColumn(ColumnData columnData) {
        // The index is read before the column is removed, because removing it first would lose its
        // position.
        int index = getColumns().indexOf(columnData);

        getColumns().remove(columnData);

        // Each raw row and each heading row drops the entry at that index. An exception on one
        // row, such as a row that is too short or an index of -1 for a column that is not in the
        // list, is printed, and the loop moves on to the next row.
        if (ObjectUtils.isNotEmpty(rows)) {
            for (ArrayList<Object> row : rows) {
                try {
                    row.remove(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (ObjectUtils.isNotEmpty(headingRows)) {
            for (ArrayList<Object> row : headingRows) {
                try {
                    row.remove(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setAncestryMap(HashMap<Integer, ArrayList<Integer>> ancestryMap) {
        this.ancestryMap = ancestryMap;
    }

    public void setChartConfig(ChartConfig chartConfig) {
        this.chartConfig = chartConfig;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public void setCollapsedRows(ArrayList<Integer> collapsedRows) {
        this.collapsedRows = collapsedRows;
    }

    public void setColumns(ArrayList<ColumnData> columns) {
        this.columns = columns;
    }

    public void setHeadingRows(ArrayList<ArrayList<Object>> headingRows) {
        this.headingRows = headingRows;
    }

    public void setHiddenColumns(ArrayList<ColumnData> hiddenColumns) {
        this.hiddenColumns = hiddenColumns;
    }

    public void setLastSyncTimeStamp(long lastSyncTimeStamp) {
        this.lastSyncTimeStamp = lastSyncTimeStamp;
    }

    public void setMergedCellRanges(ArrayList<CellRange> mergedCellRanges) {
        this.mergedCellRanges = mergedCellRanges;
    }

    public void setNodeId(UUID nodeId) {
        this.nodeId = nodeId;
    }

    public void setOrder(ArrayList<ReportOrder> order) {
        this.order = order;
    }

    public void setReportConfig(ReportConfig reportConfig) {
        this.reportConfig = reportConfig;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setReportOperations(ArrayList<ReportOperation> reportOperations) {
        this.reportOperations = reportOperations;
    }

    public void setReportUtilityModel(ReportUtilityModel reportUtilityModel) {
        this.reportUtilityModel = reportUtilityModel;
    }

    public void setRows(ArrayList<ArrayList<Object>> rows) {
        this.rows = rows;
    }

    public void setSwitchXY(boolean switchXY) {
        this.switchXY = switchXY;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }



    /**
     * Sets only title, rows, columns and chartType; reportUtilityModel, collapsedRows and the
     * other fields stay null until their setters run.
     */
    public ReportData(String title, ArrayList<ArrayList<Object>> rows, ArrayList<ColumnData> columns, String chartType) {
        this.title = title;
        this.rows = rows;
        this.columns = columns;
        this.chartType = chartType;
    }


}
