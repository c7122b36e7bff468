/*
 * Turns stored report data into display models and keeps a report screen's data in step with the
 * server. fetchReportData requests a node's reports and stores them with derived ids, carrying
 * over the previous operations and reapplying saved orders. updateView then reloads them on an IO
 * task through loadFetchedReports, which runs each report through transformReportData. That static
 * pipeline fills null cells and applies stored filter and sort operations. It then builds either a
 * flat column-headed model or a pivot model from axis-flagged columns. addOperation and
 * removeOperation change a report's stored operation list; selectedReport, navigationNode and the
 * displayed lists are shared state read across these calls, so navigationNode must be set before
 * any loading.
 */
package com.callevik.android.ui.reports;

import android.util.Log;

import com.evrencoskun.tableview.sort.SortState;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.SearchQuery;
import com.callevik.android.adapters.RowSortComparator;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ReportApi;
import com.callevik.android.custom.components.Cell;
import com.callevik.android.custom.components.CellRange;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.DependentConfiguration;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportConfig;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportGraphNode;
import com.callevik.android.models.ReportOperation;
import com.callevik.android.models.ReportOrder;
import com.callevik.android.models.ReportUtilityModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.utils.ReportDataUtils;
import com.callevik.android.utils.ReportDataUtils.HeadingsAndMatrix;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import io.reactivex.disposables.CompositeDisposable;
import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;
import retrofit2.Call;

public class ReportPresenter<V extends ReportView> extends BasePresenter<V> {
    /**
     * Reports handed to the view by updateView, each already transformed; cleared at the start of
     * every load.
     */
    ArrayList<ReportData> displayedReports = new ArrayList<>();
    /**
     * Copies taken from each displayed report right after transformation, kept at the same
     * positions as displayedReports and passed to the view alongside them.
     */
    ArrayList<ReportData> reportDataCopies = new ArrayList<>();
    /**
     * Report the screen currently binds; may be null until a fetch or a reload picks the first
     * stored report of the node, and is re-read from the repository by id after loads.
     */
    public ReportData selectedReport;
    /**
     * Node whose reports are shown; its id selects stored reports and its report config decides
     * whether all reports or only the selected one are displayed.
     */
    public NavigationNode navigationNode;
    ArrayList<NavigationNode> nodeList;
    /**
     * Caller-provided list that fetchReportData clears and refills in place with the freshly
     * received non-null reports, so the caller's reference sees the new contents.
     */
    ArrayList<ReportData> reportDataList;
    /**
     * Used to convert response maps into ReportData objects; must be set through setObjectMapper
     * before a fetch succeeds.
     */
    ObjectMapper objectMapper;

    public ReportPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    /**
     * Sorts a copy of the rows and then swaps it in, so the list instance previously returned by
     * getRows is not reordered. The sort column index is the position of the operation's column in
     * getColumns; any operation type other than "SORT_ASC" sorts descending.
     */
    private static void sortRows(ReportOperation operation, ReportData reportData) {
        ArrayList<ArrayList<Object>> rows = reportData.getRows();
        ArrayList<ArrayList<Object>> sortedRows = new ArrayList<>(rows);
        if (operation.getOperationType().equals("SORT_ASC"))
            Collections.sort(sortedRows, new RowSortComparator(reportData.getColumns().indexOf(operation.getColumnData()), SortState.ASCENDING, operation.getColumnData()));
        else Collections.sort(sortedRows, new RowSortComparator(reportData.getColumns().indexOf(operation.getColumnData()), SortState.DESCENDING, operation.getColumnData()));
        reportData.setRows(sortedRows);
    }

    /**
     * For each order entry whose key matches a column, records a sort operation on the stored copy
     * of the report, with no view refresh and without removing earlier sorts, so each matching
     * order adds one more entry to the persisted operation list. Directions other than "ASC"
     * become "SORT_DSC"; orders with a null direction or an unknown key are skipped.
     */
    private void applyReportOrders(Boolean removeExisting, ReportData reportData) {
        if (ListHelper.isNotEmpty(reportData.getOrder()))
            for (ReportOrder reportOrder : reportData.getOrder()) {
                ColumnData columnData = reportData.getColumnByKey(reportOrder.getKey());
                if (columnData != null) {
                    if (reportOrder != null && reportOrder.getDirection() != null)
                        if (reportOrder.getDirection().equals("ASC"))
                            addOperation(new ReportOperation("SORT_ASC", columnData), dataManager.getReportDataRepository().findByReportId(reportData.getReportId()), false, false);
                        else addOperation(new ReportOperation("SORT_DSC", columnData), dataManager.getReportDataRepository().findByReportId(reportData.getReportId()), false, false);
                }
            }
    }

    /**
     * Static pipeline that produces a displayable report. Null rows are replaced by an empty list
     * and persisted first, so later steps can iterate rows. fillDefaultValues then removes null
     * cells, stored operations filter and sort the rows, and recreateTransposedColumns builds the
     * utility model.
     */
    public static ReportData transformReportData(ReportData originalreportData) {
        ReportData reportData;
        Log.d("transFormReportData", "transFormReportData");
        if (originalreportData.getRows() == null) {
            originalreportData.setRows(new ArrayList<>());
            try {
                RepositoryHolder.Companion.getInstance().getReportDataRepository().getDao().createOrUpdate(originalreportData);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        fillDefaultValues(originalreportData);
        if (ListHelper.isNotEmpty(originalreportData.getReportOperations()))
            reportData = applyOperations(originalreportData);
        // applyOperations changes the rows of the same object and returns it, so continuing with
        // the original reference sees the filtered and sorted rows.
        reportData = originalreportData;
        recreateTransposedColumns(reportData);
        // recreateTransposedColumns resets the collapsed-row list, so the ancestry keys must be
        // added after it; every grouped index then starts collapsed.
        if (reportData != null && ObjectUtils.hasEntries(reportData.getAncestryMap()))
            for (Integer index : reportData.getAncestryMap().keySet())
                reportData.addIndexToCollapsedRows(index);
        return reportData;
    }

    /**
     * Swaps rows and columns; the width is read from the first row, so every row must have at
     * least that many entries. Example: [[a, b], [c, d], [e, f]] becomes [[a, c, e], [b, d, f]].
     * An empty table is returned unchanged.
     */
    static <T> ArrayList<ArrayList<T>> transpose(ArrayList<ArrayList<T>> table) {
        if (ObjectUtils.isEmpty(table)) return table;
        ArrayList<ArrayList<T>> ret = new ArrayList<ArrayList<T>>();
        final int N = table.get(0).size();
        for (int i = 0; i < N; i++) {
            ArrayList<T> col = new ArrayList<>();
            for (List<T> row : table) col.add(row.get(i));
            ret.add(col);
        }
        return ret;
    }

    /**
     * Reduces the column headings to their last level only, and marks every flattened node that
     * has an index and is a grand-total node as a collapsed row.
     */
    private static void collapseGrandTotalRows(HeadingsAndMatrix flatHM, ReportData reportData, ArrayList<ReportGraphNode> flatTree) {
        ArrayList<String> lastLevelHeadings = flatHM.getHeadings().get(flatHM.getHeadings().size() - 1);
        ArrayList<ArrayList<String>> lastRowHeadings = new ArrayList<>();
        lastRowHeadings.add(lastLevelHeadings);
        flatHM.setHeadings(lastRowHeadings);
        for (ReportGraphNode node : flatTree)
            if (node.getIndex() != null && node.isGrandTotalNode())
                reportData.getCollapsedRows().add(node.getIndex());
    }

    /**
     * Builds the pivot model. Nodes grouped by the xAxis columns form the row side and nodes
     * grouped by the yAxis columns form the column side; cell values come from a value map built
     * from those groupings. The row side is built row-major and transposed near the end.
     * Afterwards it records cell merge ranges and an index-keyed ancestry map with empty lists
     * dropped, which also becomes the report's ancestry map. xAxis is changed in place when it
     * starts empty.
     */
    public static ReportUtilityModel buildUtilityModel(ReportData reportData, ArrayList<ColumnData> xAxis, ArrayList<ColumnData> yAxis, ArrayList<ColumnData> compareArray) {
        ArrayList<ColumnData> mergedArray = new ArrayList<>();
        mergedArray.addAll(xAxis);
        mergedArray.addAll(yAxis);
        int i;
        if (xAxis.size() <= 0 && compareArray.size() > 0) {
            // Without x-axis columns, every column after the y-axis ones is shown as a plain value column
            for (i = yAxis.size(); i < reportData.getColumns().size(); i++) {
                // For example, with five columns and two y-axis columns, positions 2, 3 and 4 are
                // flagged and appended to xAxis; the loop starts at yAxis.size(), so it relies on
                // the y-axis columns coming first in column order.
                ColumnData valueColumn = reportData.getColumns().get(i);
                valueColumn.setValueOnlyColumn(true);
                xAxis.add(valueColumn);
            }
        }
        // The value map is built after the possible xAxis change above, so appended value columns
        // are included.
        HashMap<String, ArrayList<Object>> cellValueMap = ReportDataUtils.buildValueMap(reportData, xAxis, yAxis, compareArray);
        ArrayList<ReportGraphNode> yAxisNodes = new ArrayList<>();
        // Row-side nodes are grouped starting at the first xAxis column and carry the compare
        // columns; the column-side nodes below get an empty compare list.
        if (ObjectUtils.isNotEmpty(xAxis))
            yAxisNodes = ReportDataUtils.buildGraphNodes(reportData, reportData.getRows(), xAxis, xAxis.get(0), compareArray);
        ArrayList<ReportGraphNode> xAxisNodes = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(yAxis))
            xAxisNodes = ReportDataUtils.buildGraphNodes(reportData, reportData.getRows(), yAxis, yAxis.get(0), new ArrayList<>());
        // A single flat yAxis column switches the column side to a flattened layout: one heading
        // level, grand-total rows collapsed, and no row cell ranges.
        boolean hasFlat = false;
        for (ColumnData col : yAxis)
            if (col.isFlat()) {
                hasFlat = true;
                break;
            }
        HeadingsAndMatrix headingsRowsAndMatrixForRows = ReportDataUtils.buildHeadingsAndMatrix(yAxisNodes, 0, false, new ArrayList<>(), new ArrayList<>());
        HeadingsAndMatrix headingsRowsAndMatrixForCols = ReportDataUtils.buildHeadingsAndMatrix(xAxisNodes, 0, hasFlat, new ArrayList<>(), new ArrayList<>());
        // Only when there is more than one heading level is it cut down to its last level; a
        // single level is kept as is.
        if (hasFlat && !(headingsRowsAndMatrixForCols.getHeadings().size() <= 1)) {
            ArrayList<String> lastLevelHeadings = headingsRowsAndMatrixForCols.getHeadings().get(headingsRowsAndMatrixForCols.getHeadings().size() - 1);
            ArrayList<ArrayList<String>> lastRowHeadings = new ArrayList<>();
            lastRowHeadings.add(lastLevelHeadings);
            headingsRowsAndMatrixForCols.setHeadings(lastRowHeadings);
        }
        // Fixed columns are taken in column order; their count later offsets the column cell
        // ranges so merged ranges start after them.
        ArrayList<ColumnData> fixedCols = new ArrayList<>();
        for (ColumnData col : reportData.getColumns())
            if (col.isFixed()) fixedCols.add(col);
        if (ObjectUtils.isNotEmpty(fixedCols))
            ReportDataUtils.populateMatrix(fixedCols, reportData, yAxis, cellValueMap, headingsRowsAndMatrixForRows);
        Log.d("creating cell value map", "creating cell value map");
        ArrayList<ReportGraphNode> flatTree = new ArrayList<>();
        // The flattened column-side nodes feed both the grand-total collapse and the model, which
        // keeps them as its flat model.
        ReportDataUtils.flattenNodes(xAxisNodes, flatTree);
        if (hasFlat)
            collapseGrandTotalRows(headingsRowsAndMatrixForCols, reportData, flatTree);
        ReportUtilityModel reportUtilityModel = ReportDataUtils.buildReportModel(headingsRowsAndMatrixForRows, headingsRowsAndMatrixForCols, cellValueMap, new HashMap<>(), new JSContext(), flatTree);
        reportUtilityModel.setFlatReportUtilityModel(flatTree);
        Log.d("creating cell value map", "created cell value map");
        // Transposing turns each heading row into a column: headings for three rows with two
        // levels each become two lists of three, and the matrix is turned the same way so both
        // stay aligned.
        HeadingsAndMatrix transposed = new HeadingsAndMatrix();
        transposed.setHeadings(transpose(reportUtilityModel.getHeadingsAndMatrixForRows().getHeadings()));
        transposed.setMatrix(transpose(reportUtilityModel.getHeadingsAndMatrixForRows().getMatrix()));
        reportUtilityModel.setHeadingsAndMatrixForRows(transposed);
        if (!hasFlat) {

            ArrayList<CellRange> CellRanges = new ArrayList<CellRange>();
            ReportDataUtils.buildCellRanges(xAxisNodes, 0, new HashMap<Integer, Integer>(), 0, CellRanges, true);
            reportUtilityModel.setCellRangesForRows(CellRanges);
        }

        ArrayList<CellRange> CellRangesC = new ArrayList<CellRange>();
        // Column ranges start after the fixed columns, e.g. with two fixed columns the first range
        // begins at offset 2.
        ReportDataUtils.buildCellRanges(yAxisNodes, fixedCols.size(), new HashMap<Integer, Integer>(), 0, CellRangesC, false);
        reportUtilityModel.setCellRangesForColumns(CellRangesC);
        HashMap grandTotalIndexMapGlobal = ReportDataUtils.assignIndexes(xAxisNodes, Integer.valueOf(0));
        // Keys are copied before removal so the map is not modified while its own key set is
        // iterated, which would throw ConcurrentModificationException.
        Set<Integer> copyOfKeys = new HashSet(grandTotalIndexMapGlobal.keySet());
        for (Integer key : copyOfKeys)
            if (ObjectUtils.isEmpty((List) grandTotalIndexMapGlobal.get(key)))
                grandTotalIndexMapGlobal.remove(key);
        // The same map instance is stored on both the model and the report; transformReportData
        // reads the report's map to collapse these indexes.
        reportUtilityModel.setAncestryMap(grandTotalIndexMapGlobal);
        reportData.setAncestryMap(grandTotalIndexMapGlobal);
        Log.d("report", "report utility map complete");
        return reportUtilityModel;
    }

    /**
     * Narrows an already built utility model to the rows matching the first filter value, keeping
     * the cell list and the row headings and matrix aligned by position. The first column is
     * matched against the row heading, any other against the cell at index - 1, since cells are
     * offset by one from column positions. Any exception, including one from a column not in the
     * list, is printed and leaves the model unchanged, because the new lists are only set at the
     * end.
     */
    public static void filterRowsByColumn(ReportOperation operation, ReportData reportData, ColumnData columnData, DependentConfiguration dependentConfiguration) {
        try {
            ArrayList<ArrayList<Cell>> newMatrix = new ArrayList<>();
            HeadingsAndMatrix headingsRowsAndMatrixForColumns = new HeadingsAndMatrix(new ArrayList<ArrayList<String>>(), new ArrayList<ArrayList<ColumnData>>());
            int index = reportData.getColumns().indexOf(columnData);
            boolean givenColumnValue = false;
            if (index == 0)
                for (int i = 0; i < reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings().size(); i++) {
                    String test = reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings().get(i).get(0);
                    // With no match type the heading must equal the filter text; with CONTAINS the
                    // filter text must contain the heading, e.g. filter "North Zone" matches
                    // heading "North".
                    if (dependentConfiguration.getMatchType() != null)
                        if (dependentConfiguration.getMatchType().equals(SearchQuery.CONTAINS))
                            givenColumnValue = operation.getFilterList().get(0).toString().contains(test);
                        else givenColumnValue = operation.getFilterList().get(0).toString().equals(test);
                    else givenColumnValue = operation.getFilterList().get(0).toString().equals(test);
                    if (givenColumnValue) {
                        newMatrix.add(reportData.getReportUtilityModel().getCellList().get(i));
                        headingsRowsAndMatrixForColumns.getHeadings().add(reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings().get(i));
                        headingsRowsAndMatrixForColumns.getMatrix().add(reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getMatrix().get(i));
                    }
                }
            else {
                for (int i = 0; i < reportData.getReportUtilityModel().getCellList().size(); i++) {
                    Cell cell = reportData.getReportUtilityModel().getCellList().get(i).get(index - 1);
                    // For other columns the default with no match type is a substring test of the
                    // cell against the filter: cell "Zone A1" matches filter "A1" under CONTAINS
                    // or a null match type, but only a cell of exactly "A1" matches otherwise.
                    if (dependentConfiguration.getMatchType() != null)
                        if (dependentConfiguration.getMatchType().equals(SearchQuery.CONTAINS))
                            givenColumnValue = cell.getData().toString().contains(operation.getFilterList().get(0).toString());
                        else givenColumnValue = operation.getFilterList().get(0).toString().equals(cell.getData().toString());
                    else givenColumnValue = cell.getData().toString().contains(operation.getFilterList().get(0).toString());
                    if (givenColumnValue) {
                        newMatrix.add(reportData.getReportUtilityModel().getCellList().get(i));
                        headingsRowsAndMatrixForColumns.getHeadings().add(reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings().get(i));
                        headingsRowsAndMatrixForColumns.getMatrix().add(reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getMatrix().get(i));
                    }
                }
            }
            reportData.getReportUtilityModel().setCellList(newMatrix);
            reportData.getReportUtilityModel().setHeadingsAndMatrixForRows(headingsRowsAndMatrixForColumns);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps, in original order, the rows whose value in the operation's column equals one of the
     * filter values. Positions in the column entries are used as row positions, so
     * getAllCellEntriesForColumn must return one entry per row in row order. Example: column
     * values [A, B, A] with filter [A] keep rows 0 and 2.
     */
    public static void applyFilterOperation(ReportOperation operation, ReportData reportData) {
        ArrayList<ArrayList<Object>> newRows = new ArrayList<>();
        int count;
        ArrayList<Object> columnArray = reportData.getAllCellEntriesForColumn(operation.getColumnData());
        count = 0;
        ArrayList<Object> headings = new ArrayList<>();
        ArrayList<Integer> indexes = new ArrayList<>();
        for (Object data : columnArray) {
            if (operation.getFilterList().contains(data)) {
                headings.add(data);
                indexes.add(Integer.valueOf(count));
            }
            count++;
        }
        for (int index : indexes) newRows.add(reportData.getRows().get(index));
        reportData.setRows(newRows);
    }

    /**
     * Applies stored operations in list order, changing the rows in place, so each works on the
     * result of the previous one: a sort after a filter orders only the kept rows. An operation
     * with a non-empty filter list is treated as a filter whatever its type.
     */
    public static ReportData applyOperations(ReportData reportData) {
        for (ReportOperation operation : reportData.getReportOperations()) {

            if (ListHelper.isNotEmpty(operation.getFilterList()))
                applyFilterOperation(operation, reportData);
            else if (operation.getOperationType().equals("SORT_ASC"))
                sortRows(operation, reportData);
            else if (operation.getOperationType().equals("SORT_DSC"))
                sortRows(operation, reportData);
            else if (operation.getOperationType().equals("HIDE"))
                operation.getOperationType().equals("HIDE");
        }
        return reportData;
    }

    /**
     * Builds the flat model used when no column is on an axis. Values of the first column become
     * row headings, one per row; the other columns' localised titles form a single heading row;
     * every row then yields cells for all but its first value. fillDefaultValues runs first, so
     * the toString calls on row values see no nulls.
     */
    private static ReportUtilityModel buildTransposedModel(ReportData reportData) {
        fillDefaultValues(reportData);
        JSContext mozillaJS = new JSContext();
        ReportUtilityModel reportUtilityModel = new ReportUtilityModel();
        HeadingsAndMatrix transposedHeadingsAndMatrix = new HeadingsAndMatrix();
        ArrayList<ArrayList<String>> headings = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<ColumnData>> columnDataMatrix = new ArrayList<ArrayList<ColumnData>>();
        int count = 0;
        ArrayList<String> cellForHeadingsRow = new ArrayList<>();
        ArrayList<ColumnData> cellForMatrixRow = new ArrayList<>();
        for (ColumnData columnData : reportData.getColumns()) {
            if (count == 0) {
                ArrayList<ArrayList<String>> headingsForRows = new ArrayList<>();
                ArrayList<ArrayList<ColumnData>> matrixForRows = new ArrayList<>();
                ArrayList<Object> freeColumnArray = reportData.getAllCellEntriesForColumn(columnData);
                for (Object dataObject : freeColumnArray) {
                    ArrayList<String> rowArray = new ArrayList<>();
                    ArrayList<ColumnData> rowArray2 = new ArrayList<>();
                    if (dataObject == null)
                        rowArray.add("-");
                    else rowArray.add(dataObject.toString());
                    ColumnData dummyColumnData = new ColumnData();
                    dummyColumnData = dummyColumnData.newColumnWithKeyAndTitle(dataObject.toString(), dataObject.toString());
                    rowArray2.add(dummyColumnData);
                    headingsForRows.add(rowArray);
                    matrixForRows.add(rowArray2);
                }
                HeadingsAndMatrix dataSourceForRows = new HeadingsAndMatrix();
                dataSourceForRows.setHeadings(headingsForRows);
                dataSourceForRows.setMatrix(matrixForRows);
                reportUtilityModel.setHeadingsAndMatrixForRows(dataSourceForRows);
            } else {
                cellForHeadingsRow.add(columnData.getLocalisedTitle());
                cellForMatrixRow.add(columnData);
            }
            count++;
        }
        headings.add(cellForHeadingsRow);
        columnDataMatrix.add(cellForMatrixRow);
        transposedHeadingsAndMatrix.setHeadings(headings);
        transposedHeadingsAndMatrix.setMatrix(columnDataMatrix);
        ArrayList<ArrayList<Cell>> cellList = new ArrayList<>();
        for (ArrayList<Object> list : reportData.getRows()) {
            ArrayList<Cell> cellListItem = new ArrayList<>();
            int count2 = 0;
            int i = 0;
            ArrayList<Cell> computedCells = new ArrayList<>();
            ArrayList<Cell> computedCells2 = new ArrayList<>();
            for (Object dataObject : list) {
                // Position 0 is skipped because it already appears as the row heading, so the
                // cells of a row start at the second column.
                if (i > 0) {
                    Cell cell = new Cell(dataObject.toString(), dataObject);
                    cell.setColumnData(reportData.getColumns().get(i));
                    cellListItem.add(cell);
                    ColumnData columnDataForField = reportData.getColumns().get(count2);
                    // Expose each cell value to the script context under its column key
                    mozillaJS.property(columnDataForField.getKey(), cell.getContent());
                    // Formula and conditional cells are only collected here and evaluated after
                    // the whole row is exposed, so a formula can refer to a column to its right.
                    if (columnDataForField.getFormula() != null)
                        computedCells.add(cell);
                    if (columnDataForField.getConditionalFormats() != null)
                        computedCells2.add(cell);
                }
                i++;
                count2++;
            }
            // A string result replaces the cell data with text and a number result with its
            // numeric value; other results leave the original value, and a failing script is
            // printed with the cell unchanged. The script context is shared by all rows, so
            // properties from the previous row stay visible until overwritten.
            for (Cell computedCell : computedCells) {
                String formula = computedCell.getColumnData().getFormula();
                try {
                    JSValue fresult = mozillaJS.evaluateScript(formula);
                    if (fresult != null)
                        if (fresult.isString())
                            computedCell.setData(fresult.toString());
                        else if (fresult.isNumber())
                            computedCell.setData(fresult.toNumber());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (Cell conditionalCell : computedCells2)
                try {
                    // Only the first conditional format of a column is evaluated; its result is
                    // stored as a boolean on the cell.
                    String condition = conditionalCell.getColumnData().getConditionalFormats().get(0).getCondition();
                    JSValue result = mozillaJS.evaluateScript(condition);
                    if (result != null)
                        conditionalCell.setConditionResult(result.toBoolean());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            cellList.add(cellListItem);
        }
        reportUtilityModel.setCellList(cellList);
        reportUtilityModel.setHeadingsAndMatrixForColumns(transposedHeadingsAndMatrix);
        // A flat model has no groups, so its ancestry map is empty and nothing is collapsed.
        reportUtilityModel.setAncestryMap(new HashMap<>());
        return reportUtilityModel;
    }

    /**
     * Chooses and builds the utility model from the column flags and stores it on the report. Each
     * column's priority is set to its position. A column flagged for the x axis goes only into
     * xAxis even if it is also y-flagged; the compare flag is independent of both. With no axis
     * columns the flat model is built, otherwise the pivot model.
     */
    public static ReportUtilityModel recreateTransposedColumns(ReportData reportData) {
        Log.d("recreateDSFTColumns", "recreateDataSourceForTransposedColumns");
        ArrayList<ColumnData> xAxis = new ArrayList<>(), timeA = new ArrayList<>(), compareArray = new ArrayList<>();
        int i = 0;
        for (ColumnData columnData : reportData.getColumns()) {
            columnData.setPriority(i);
            if (columnData.isxAxis()) xAxis.add(columnData);
            else if (columnData.isyAxis()) timeA.add(columnData);
            if (columnData.isCompareTo()) compareArray.add(columnData);
            i++;
        }
        ReportUtilityModel reportUtilityModel;
        if (ObjectUtils.isEmpty(xAxis) && ObjectUtils.isEmpty(timeA))
            reportUtilityModel = buildTransposedModel(reportData);
        else
            reportUtilityModel = buildUtilityModel(reportData, xAxis, timeA, compareArray);
        reportData.setReportUtilityModel(reportUtilityModel);
        // Any indexes collapsed during the build are discarded here; callers such as
        // transformReportData add collapsed rows afterwards.
        reportData.setCollapsedRows(new ArrayList<>());
        return reportUtilityModel;
    }

    /**
     * Drops every SORT_ASC and SORT_DSC entry and keeps the others in order; an empty or null list
     * is left as is.
     */
    private void removeSortOperations(ReportData reportData) {
        ArrayList<ReportOperation> filteredArray = new ArrayList<>();
        if (ListHelper.isNotEmpty(reportData.getReportOperations())) {
            for (ReportOperation operation : reportData.getReportOperations())
                if (!operation.getOperationType().equals("SORT_DSC") && !operation.getOperationType().equals("SORT_ASC"))
                    filteredArray.add(operation);
            reportData.setReportOperations(filteredArray);
        }
    }

    /**
     * Replaces null cells in place, matching each value to the column at the same position, so
     * rows must not be longer than the column list. A "number" column, in any letter case, gets
     * its default or 0.0 without one; any other column gets its default or an empty string. set
     * does not change the list size, so it is allowed inside the for-each loop.
     */
    private static void fillDefaultValues(ReportData reportData) {
        int index;
        for (ArrayList<Object> rowArray : reportData.getRows()) {
            index = 0;
            for (Object o : rowArray) {
                ColumnData columnData = reportData.getColumns().get(index);
                if (o == null) {
                    if (columnData.getDataType() != null && columnData.getDataType().toLowerCase().equals("number")) {
                        if (columnData.getDefaultValue() != null)
                            rowArray.set(index, columnData.getDefaultValue());
                        else rowArray.set(index, 0.0);
                    } else if (columnData.getDefaultValue() != null)
                        rowArray.set(index, columnData.getDefaultValue());
                    else rowArray.set(index, "");
                }

                index++;
            }
        }
    }

    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public void setReportDataList(ArrayList<ReportData> reportDataList) {
        this.reportDataList = reportDataList;
    }

    /**
     * Rebuilds displayedReports from the repository; selectedReport and navigationNode must both
     * be set. The selected report's rows are first made non-null and persisted. With a scrollable
     * report config every report stored under the node is transformed and shown; otherwise only
     * the selected report, re-read by id. Each shown report gets a copy in reportDataCopies, its
     * cell values cleared, and its expand and collapse state adjusted after the copy is taken.
     */
    public void loadFetchedReports() {
        if (ObjectUtils.isEmpty(selectedReport.getRows())) {
            selectedReport.setRows(new ArrayList<>());
            try {
                dataManager.getReportDataRepository().getDao().createOrUpdate(selectedReport);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        Log.d("transformFetchedReports", "transformFetchedReports");
        displayedReports.clear();
        ArrayList<ReportData> reportDatas = (ArrayList<ReportData>) dataManager.getReportDataRepository().findByNodeId(navigationNode.getNodeId());
        if (ListHelper.isNotEmpty(reportDatas)) {
            Log.d("reportDatas", "reportDatas not blank");
        }
        if (navigationNode.getReportConfig() != null && navigationNode.getReportConfig().isScrollable()) {
            for (ReportData reportData : reportDatas) {
                ReportData updatedReportData = transformReportData(reportData);
                Log.d("reportDatas", "tranformation complete");
                updatedReportData.getReportUtilityModel().setCellValues(null);
                displayedReports.add(updatedReportData);
                reportDataCopies.add(updatedReportData.getReportDataCopy());
                updatedReportData.adjustDataForExpandCollapseOperations(true);
            }
        } else {
            selectedReport = dataManager.getReportDataRepository().findByReportId(selectedReport.getReportId());
            ReportData updatedReportData = transformReportData(selectedReport);
            updatedReportData.getReportUtilityModel().setCellValues(null);
            displayedReports.add(updatedReportData);
            reportDataCopies.add(updatedReportData.getReportDataCopy());
            updatedReportData.adjustDataForExpandCollapseOperations(true);
        }
    }

    public void setUserSession(UserSession userSession) {

    }

    public void onIdSelected(UUID id) {

    }

    /**
     * Appends the operation and persists the whole list. A HIDE operation also adds its column to
     * the hidden columns. For a sort with removePrevSortOperations, all sorts, including the one
     * just appended, are removed and the new one is added back, so it becomes the only sort;
     * without the flag sorts accumulate and applyOperations applies them in order. updateView
     * triggers a full reload from the store.
     */
    public void addOperation(ReportOperation reportOperation, ReportData reportData, boolean updateView, boolean removePrevSortOperations) {
        if (reportData.getReportOperations() == null)
            reportData.setReportOperations(new ArrayList<>());
        reportData.getReportOperations().add(reportOperation);
        if (reportOperation.getOperationType().equals("HIDE"))
            reportData.getHiddenColumns().add(reportOperation.getColumnData());
        if ((reportOperation.getOperationType().equals("SORT_DSC") || reportOperation.getOperationType().equals("SORT_ASC"))) {
            if (removePrevSortOperations) {
                removeSortOperations(reportData);
                reportData.getReportOperations().add(reportOperation);
            }
        }
        dataManager.getReportDataRepository().updateReportOperations(reportData.getReportId(), reportData.getReportOperations());
        if (updateView)
            updateView();
    }

    /**
     * Binds the current node and selection right away, then reloads the reports on an IO task and
     * hands them to the view when the task succeeds. Nothing happens without an attached view. The
     * task is added to the presenter's composite disposable.
     */
    public void updateView() {
        if (getMvpView() != null) {
            ((ReportView) getMvpView()).bindReport(navigationNode, selectedReport);
            ((ReportView) getMvpView()).setToolbarTitle(navigationNode.getLocalisedTitle());
            ((ReportView) getMvpView()).setLastSyncTime(navigationNode.getLastSyncTimeStamp());
            ((ReportView) getMvpView()).bindNavigationNode(navigationNode);
            AsyncTaskRunner<Void, Void> taskRunner = new AsyncTaskRunner();
            AsyncTaskRunner.AsyncTaskCallback taskCallback = new AsyncTaskRunner.AsyncTaskCallback() {
                @Override
                public void onComplete() {
                    // Both lists are cleared here because loadFetchedReports clears only
                    // displayedReports and appends to the copies.
                    displayedReports.clear();
                    reportDataCopies.clear();
                    // The selection falls back to the first stored report when none was chosen,
                    // before the reload reads it; after the reload it is read again from the store.
                    ArrayList<ReportData> daoReportDatas = (ArrayList<ReportData>) dataManager.getReportDataRepository().findByNodeId(navigationNode.getNodeId());
                    if (selectedReport == null && ListHelper.isNotEmpty(daoReportDatas))
                        selectedReport = daoReportDatas.get(0);
                    loadFetchedReports();
                    if (ListHelper.isNotEmpty(daoReportDatas))
                        selectedReport = dataManager.getReportDataRepository().findByReportId(selectedReport.getReportId());
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    // The view is checked again since it may have detached while the task ran.
                    if (getMvpView() != null) {
                        ((ReportView) getMvpView()).showReports(navigationNode, displayedReports, reportDataCopies);
                        ((ReportView) getMvpView()).bindReport(navigationNode, selectedReport);
                        ((ReportView) getMvpView()).hideLoading();
                        ((ReportView) getMvpView()).hideEmptyView();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            };
            getCompositeDisposable().add(taskRunner.runOnIo(taskCallback));
        }
    }

    public void setNavigationNode(NavigationNode navigationNode) {
        this.navigationNode = navigationNode;
    }

    public void setNodeList(ArrayList<NavigationNode> nodeList) {
        this.nodeList = nodeList;
    }

    /**
     * Requests report data for a workspace of the current node. Applied filter values, when
     * present, are serialized to JSON, Base64-encoded and sent as the "filter" entry; if
     * serialization fails the request goes without it. With showProgressBar false nothing is
     * enqueued and the view is only reloaded from stored data.
     */
    public void fetchReportData(final UUID workspaceId, Boolean showProgressBar) {
        final ReportApi reportApi = ApiClient.getRetrofit().create(ReportApi.class);
        String applyJSONAndroid;
        HashMap<String, String> filter = new HashMap<>();
        try {
            if (ObjectUtils.hasEntries(navigationNode.getAppliedFilterValues())) {
                applyJSONAndroid = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(navigationNode.getAppliedFilterValues());
                applyJSONAndroid = ChatTextFormatter.encodeBase64(applyJSONAndroid);
                filter.put("filter", applyJSONAndroid);
            }
        } catch (
                JsonProcessingException e) {
            e.printStackTrace();
        }
        Call<SPResult> call = reportApi.getReportData(navigationNode.getCompanyId(), workspaceId, filter);
        ((ReportView) getMvpView()).bindReport(navigationNode, selectedReport);
        ((ReportView) getMvpView()).hideLoading();
        if (showProgressBar) {
            ((ReportView) getMvpView()).showLoading();
            ApiClient.enqueueWithNetworkFallback(call, new com.callevik.android.api.ResponseCallback2() {
                @Override
                public void onError(SPResult body) {
                    if (getMvpView() != null) {
                        ((ReportView) getMvpView()).hideLoading();
                        ((ReportView) getMvpView()).bindReport(navigationNode, selectedReport);
                    }
                }

                @Override
                public void onSuccess(SPResult body) {
                    Log.e("response", "response");

                    // A null response shows a toast and returns before onReportsFetched; a
                    // response without a report config returns silently as well.
                    if (body.getResponse() == null) {
                        ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext().getString(R.string.no_report_data_available));
                        return;
                    }

                    HashMap responseConfig2 = (HashMap) ((HashMap) body.getResponse()).get("reportConfig");
                    if (responseConfig2 == null)
                        return;
                    // The config is converted to ReportConfig, stored on the node and persisted
                    // before the report list is read, so it is kept even when no reports arrive.
                    ReportConfig responseConfig3 = ApplicationFile.getInstance().getObjectMapper().convertValue(responseConfig2, ReportConfig.class);
                    ArrayList<HashMap> configArray = (ArrayList) responseConfig2.get("responseConfig");
                    navigationNode.setReportConfig(responseConfig3);
                    try {
                        dataManager.getModelDashBoardNodeRepository().getDao().createOrUpdate(navigationNode);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    ArrayList<HashMap> reportDatas = (ArrayList<HashMap>) ((HashMap) body.getResponse()).get("reportData");
                    try {
                        String reportDataJson = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(reportDatas);
                        // "Shift II" is rewritten before "Shift I" because "Shift I" is a prefix
                        // of "Shift II". In the other order, every "Shift II" would first be
                        // partly rewritten by the shorter match. The text "Shift 2" produced here
                        // no longer contains "Shift I", so the next line does not touch it again.
                        reportDataJson = reportDataJson.replace("Shift II", "Shift 2");
                        reportDataJson = reportDataJson.replace("Shift I", "Shift 1");
                        // If the rewritten JSON fails to parse, the exception is printed and
                        // reportDatas keeps the list read from the response.
                        reportDatas = ApplicationFile.getInstance().getObjectMapper().readValue(reportDataJson, ArrayList.class);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    if (ListHelper.isNotEmpty(reportDatas)) {
                        try {
                            dataManager.getModelDashBoardNodeRepository().getDao().createOrUpdate(navigationNode);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        if (getMvpView() != null) {
                            ((ReportView) getMvpView()).hideEmptyView();
                            ((ReportView) getMvpView()).bindNavigationNode(navigationNode);
                        }
                        // Conversion uses the objectMapper field, so setObjectMapper must have
                        // been called.
                        List<ReportData> spResult = objectMapper.convertValue(reportDatas, ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ReportData.class));
                        int count = 0;
                        // Old state is discarded before storing: the caller's list is emptied and
                        // stored reports for the workspace are deleted, then each non-null report
                        // is saved with the fresh config and a new id.
                        reportDataList.clear();
                        ReportDataUtils.deleteReportData(workspaceId);
                        for (ReportData reportData : spResult) {
                            if (ObjectUtils.isNotNull(reportData)) {
                                navigationNode.setLastSyncTimeStamp(System.currentTimeMillis());
                                reportData.setReportConfig(responseConfig3);
                                reportData.setNodeId(workspaceId);
                                // Ids are the workspace id followed by a counter over non-null
                                // reports only, so the third non-null report gets an id ending in
                                // "2" even if a null entry came before it. Since ids depend only
                                // on position, re-reading selectedReport by id below finds the
                                // report at the same position in the new data.
                                reportData.setReportId(workspaceId.toString() + String.valueOf(count));
                                if (selectedReport != null)
                                    reportData.setReportOperations(selectedReport.getReportOperations());
                                try {
                                    dataManager.getReportDataRepository().getDao().createOrUpdate(reportData);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                count++;
                                reportDataList.add(reportData);
                            }

                        }
                        if (selectedReport == null) {
                            for (ReportData reportData : spResult) {
                                if (ObjectUtils.isNotNull(reportData)) {
                                    selectedReport = reportData;
                                    break;
                                }
                            }
                        } else {
                            selectedReport = dataManager.getReportDataRepository().findByReportId(selectedReport.getReportId());
                        }
                        // Saved orders are applied after saving, so the sort operations they add
                        // are written onto the stored records and persisted with the operation
                        // lists.
                        for (ReportData reportData : spResult) {
                            if (ObjectUtils.isNotNull(reportData))
                                applyReportOrders(false, reportData);
                        }
                        if (reportDataList.size() == 1 && getMvpView() != null) {
                            ((ReportView) getMvpView()).onSingleReportLoaded();
                        }
                        updateView();
                        Log.e("response", "responseParsed");
                    } else {
                        // With no reports the empty view is shown and the current selection is
                        // rebound without reloading.
                        if (isViewAttached()) {
                            ((ReportView) getMvpView()).bindNavigationNode(navigationNode);
                            ((ReportView) getMvpView()).showEmptyView();
                            ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext().getString(R.string.no_report_data_available));
                            ((ReportView) getMvpView()).hideLoading();
                            ((ReportView) getMvpView()).bindReport(navigationNode, selectedReport);
                        }
                    }
                    if (getMvpView() != null)
                        ((ReportView) getMvpView()).onReportsFetched();
                }
            });
        } else {
            updateView();
        }

    }

    /**
     * Removes the operation from the stored selected report's list, which relies on
     * ReportOperation equality, and persists the shorter list. It works on the repository copy
     * rather than on selectedReport itself.
     */
    public void removeOperation(ReportOperation reportOperation, boolean updateView) {
        ReportData daoReportData = dataManager.getReportDataRepository().findByReportId(selectedReport.getReportId());
        daoReportData.getReportOperations().remove(reportOperation);
        daoReportData.setReportOperations(daoReportData.getReportOperations());
        dataManager.getReportDataRepository().updateReportOperations(daoReportData.getReportId(), daoReportData.getReportOperations());
        if (updateView)
            updateView();
    }

}
