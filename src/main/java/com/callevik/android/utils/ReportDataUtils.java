/*
 * Turns flat report rows into a pivot grid. buildValueMap or populateMatrix groups measure values
 * under keys made of dimension values joined by "::". buildGraphNodes builds a tree of dimension
 * values ending in value-field nodes, and buildHeadingsAndMatrix flattens such a tree into
 * per-level heading titles and ColumnData. buildReportModel then walks the data area of the grid,
 * and buildCell derives each cell's key from its row and column heading paths, aggregates exact or
 * key-matching values and caches the cell. Formulas and conditions run per row in a JavaScript
 * context whose variables are named column key plus grid row.
 */
package com.callevik.android.utils;

import android.text.TextUtils;
import android.util.Log;

import com.callevik.android.custom.components.Cell;
import com.callevik.android.custom.components.CellRange;
import com.callevik.android.custom.components.GridPosition;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.models.AggregateModel;
import com.callevik.android.models.AggregatedData;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportGraphNode;
import com.callevik.android.models.ReportUtilityModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.UUID;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;

/**
 * All members are static; the only shared state is what callers pass in, such as the value map and
 * cell cache that buildReportModel and buildCell both read and fill.
 */
public class ReportDataUtils {

    /**
     * Inserts rather than appends at position col of level level, shifting later entries right;
     * the copy uses the node's ColumnData as its template when there is one, otherwise a blank
     * ColumnData. An empty key marks a separator that removeBlankColumns later drops.
     */
    public static void addColumn(ArrayList<ArrayList<ColumnData>> matrix, ReportGraphNode node, int level, int col, String key, String title) {
        if (node.getColumnData() != null) {
            matrix.get(level).add(col, node.getColumnData().newColumnWithKeyAndTitle(key, title));
        } else {
            matrix.get(level).add(col, new ColumnData().newColumnWithKeyAndTitle(key, title));
        }

    }

    /**
     * Reads one grid position across all levels, giving the heading path from the top level down
     * to the leaf at index; every level must be at least index+1 long, or
     * IndexOutOfBoundsException is thrown.
     */
    public static ArrayList<ColumnData> getColumnFromMatrix(int index, ArrayList<ArrayList<ColumnData>> matrix) {
        ArrayList<ColumnData> columns = new ArrayList<ColumnData>();
        for (ArrayList<ColumnData> row : matrix) {
            columns.add(row.get(index));
        }
        return columns;
    }

    public static void deleteReportData(UUID reportId) {
        ArrayList<ReportData> dataRow = (ArrayList<ReportData>) RepositoryHolder.Companion.getInstance().getReportDataRepository().findByNodeId(reportId);

        if (ListHelper.isNotEmpty(dataRow)) {
            for (ReportData data : dataRow) {
                // Rows are deleted one by one; a row whose delete throws SQLException is printed
                // and the loop goes on, so the other rows are still removed.
                try {
                    RepositoryHolder.Companion.getInstance().getReportDataRepository().getDao().delete(data);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Matches whole segments, not substrings: with parentKey "b", "a::b::sum" is kept but
     * "a::b-3::sum" is not. Segment order is ignored, which lets buildCell pool keys whose parts
     * appear anywhere.
     */
    public static ArrayList<String> filterKeysContaining(String parentKey, ArrayList<String> keys) {
        ArrayList<String> filteredKeys = new ArrayList<>();
        for (String key : keys) {
            // get splitted values for each key
            String[] splitted = TextUtils.split(key, "::");
            ArrayList<String> splittedList = new ArrayList(Arrays.asList(splitted));
            if (splittedList.contains(parentKey)) {
                filteredKeys.add(key);
            }
        }
        return filteredKeys;
    }

    /**
     * Linear search for the first column whose key equals key; returns null when none matches,
     * which callers must handle.
     */
    public static ColumnData findColumnByKey(String key, ArrayList<ColumnData> columns) {
        for (ColumnData columnData : columns) {
            if (columnData.getKey().equals(key)) {
                return columnData;
            }
        }
        return null;
    }

    /**
     * An empty list yields the Integer 0 whatever the type. The type is matched by
     * case-insensitive substring tests in the order shown, so a type containing several
     * aggregation names takes the first match, and a type matching none falls back to a sum.
     */
    public static Object aggregate(String type, ArrayList<Object> list) {

        if (ValidationUtils.isEmpty(list)) {
            return 0;
        }

        if (type.toLowerCase().contains(AggregateModel.SUM.toLowerCase())) {
            return AggregatedData.getSumOfItems(list);
        }

        if (type.toLowerCase().contains(AggregateModel.DISTINCT_COUNT.toLowerCase())) {
            // Relies on the items' equals and hashCode: [2, 2, 3] gives 2 here, while count gives
            // 3.
            return new HashSet<>(list).size();
        }

        if (type.toLowerCase().contains(AggregateModel.COUNT.toLowerCase())) {
            return list.size();
        }

        if (type.toLowerCase().contains(AggregateModel.AVG.toLowerCase())) {
            return AggregatedData.getAvgOfItems(list);
        }

        if (type.toLowerCase().contains(AggregateModel.VALUE.toLowerCase())) {
            // Takes only the first item in list order.
            return list.get(0);
        }

        if (type.toLowerCase().contains(AggregateModel.NONE.toLowerCase())) {
            // An empty string, so the cell shows no number.
            return "";
        }

        // default return sum
        return AggregatedData.getSumOfItems(list);
    }


    /**
     * The position of the column with that key in in is used as an index into every row of
     * magicArray, and the values are returned in row order; an unknown key gives an empty list,
     * and every row must be long enough for that index.
     */
    public static ArrayList<Object> collectColumnValues(String key, ArrayList<ColumnData> in, ArrayList<ArrayList<Object>> magicArray) {

        ArrayList<Object> outputValues = new ArrayList<>();

        Integer colIndex;

        ColumnData columnData = findColumnByKey(key, in);
        if (columnData != null) {
            colIndex = in.indexOf(columnData);
            if (colIndex != -1) {
                for (ArrayList<Object> dataListFromMagicDataArray : magicArray) {
                    outputValues.add((dataListFromMagicDataArray.get(colIndex)));
                }
            }


        }
        return outputValues;
    }

    /**
     * Numbers the tree in pre-order from start and returns a map from every number used to the
     * numbers of that node's descendants. A node with children gets setIndex and setIndexes, and
     * the next sibling starts past the highest number so far; a leaf only takes start and advances
     * it by one. For [A(a1, a2), B] from 0 the result is {0:[1,2], 1:[], 2:[], 3:[]}.
     */
    public static HashMap<Integer, ArrayList<Integer>> assignIndexes(ArrayList<ReportGraphNode> nodes, Integer start) {
        HashMap<Integer, ArrayList<Integer>> indexes = new HashMap<>();
        for (ReportGraphNode reportGraphNode : nodes) {




            // Every visited node, leaf or not, gets an entry, even an empty one, so the highest
            // key also accounts for leaves.
            if (indexes.get(start) == null) {
                indexes.put(start, new ArrayList<Integer>());
            }
            if (ValidationUtils.isNotEmptyList(reportGraphNode.getChild())) {
                // Children are numbered from start+1; every key they return, grandchildren
                // included, is merged into this map and also listed under this node's number.
                HashMap<Integer, ArrayList<Integer>> assign = assignIndexes(reportGraphNode.getChild(), start + 1);
                for (Integer key : assign.keySet()) {
                    indexes.put(key, assign.get(key));
                    if (indexes.get(start) == null) {
                        indexes.put(start, new ArrayList<Integer>());
                    }
                    indexes.get(start).add(key);
                }
                reportGraphNode.setIndexes(indexes.get(start));
                reportGraphNode.setIndex(start);
                ArrayList<Integer> reportGraphNodeIndexes = new ArrayList<>(indexes.keySet());
                Collections.sort(reportGraphNodeIndexes);
                // Sorting all keys so far finds the highest number used; the next sibling starts
                // one past it, so numbers never repeat across subtrees.
                start = reportGraphNodeIndexes.get(reportGraphNodeIndexes.size() - 1) + 1;
            } else {
                start = start + 1;
            }
        }
        return indexes;
    }

    /**
     * Builds one Cell per data position, skipping heading rows and heading columns. Rows i run
     * from the number of column-heading levels up to that plus the row-leaf count, and columns k
     * from the number of row-heading levels up to that plus the column-leaf count: with 2 column
     * levels, 1 row level, 4 row leaves and 3 column leaves, i is 2..5 and k is 1..3. The engine
     * and cellValues are filled as side effects.
     */
    public static ReportUtilityModel buildReportModel(HeadingsAndMatrix headingsAndMatrixForCols, HeadingsAndMatrix headingsAndMatrixForRows, HashMap<String, ArrayList<Object>> valueMap, HashMap<String, Cell> cellValues, JSContext engine, ArrayList<ReportGraphNode> aggregationTree) {

        ArrayList<ArrayList<Cell>> cellValueList = new ArrayList<ArrayList<Cell>>();

        // The width of a matrix's first level is its leaf count; an empty matrix gives 0, and then
        // the matching loop below does not run.
        int sizeOfMatrixForCols = ValidationUtils.isNotEmptyList(headingsAndMatrixForCols.getMatrix()) ? headingsAndMatrixForCols.getMatrix().get(0).size() : 0;
        int sizeOfMatrixForRows = ValidationUtils.isNotEmptyList(headingsAndMatrixForRows.getMatrix()) ? headingsAndMatrixForRows.getMatrix().get(0).size() : 0;

        int len = sizeOfMatrixForCols + headingsAndMatrixForRows.getHeadings().size();
        int len2 = sizeOfMatrixForRows + headingsAndMatrixForCols.getHeadings().size();
        int j = -1;
        int realRowIndex = -1;

        // -- Matrix Changes to omit header rows --
        for (int i = headingsAndMatrixForCols.headings.size(); i < len2; i++) {
            // realRowIndex is the grid row used to name JavaScript variables, while j is the
            // zero-based data row stored on the cell.
            realRowIndex = i;
            ++j;

            ArrayList<Cell> row = new ArrayList<>();

            ArrayList<Cell> jsFormulaFields = new ArrayList<>();
            ArrayList<Cell> jsConditionFields = new ArrayList<>();
            for (int k = headingsAndMatrixForRows.headings.size(); k < len; k++) {
                Log.d("creating cell value map", i + "-" + k);

                Cell cell = buildCell(i, k, cellValues, valueMap, headingsAndMatrixForCols, headingsAndMatrixForRows);
                // buildCell may return a Cell already cached under the same key, and then these
                // setters change that shared object. The row is zero-based within the data area,
                // while the column keeps grid position k, heading columns included.
                cell.setRow(j);
                cell.setColumn(k);
                // -- caching the cell by its key --
                cellValues.put(cell.getKey(), cell);

                // --- JavaScript Engine for field formula evaluations --
                ColumnData cd = headingsAndMatrixForCols.getMatrix().get(headingsAndMatrixForCols.getHeadings().size() - 1).get(k - headingsAndMatrixForRows.getHeadings().size());
                // cd is the innermost column heading for position k, taken from the last matrix
                // level. This defines a global JavaScript variable named column key plus grid row,
                // for example "amount3" for key amount in grid row 3, holding the cell's
                // aggregated content.
                engine.property(cd.getKey() + realRowIndex, cell.getContent());

                if (cd.getFormula() != null && cd.getFormulaKeys() != null) {
                    jsFormulaFields.add(cell);
                }

                if (cd.getConditionalFormats() != null) {
                    jsConditionFields.add(cell);
                }


                cell.setColumnData(cd);
                row.add(cell);
            }

            // Formulas run only after every cell of the row has defined its variable, so a formula
            // can name columns on either side. Results go to the cell data only, not back into the
            // engine, so a formula or condition naming a formula column reads that column's
            // aggregated content.
            for (Cell formulaCell : jsFormulaFields) {

                String formula = formulaCell.getColumnData().getFormula();

                for (String key : formulaCell.getColumnData().getFormulaKeys()) {
                    // Each formula key gets the row suffix: with keys [a, b] in grid row 3, "a*b"
                    // becomes "a3*b3".
                    formula = formula.replace(key, key + realRowIndex);
                }

                try {
                    // A string or number result replaces the cell data; any other result type
                    // leaves it unchanged, and a script error is printed and skipped so the rest
                    // of the row still evaluates.
                    JSValue result = engine.evaluateScript(formula);
                    if (result != null && result.isString()) {
                        formulaCell.setData(result.toString());
                    } else if (result != null && result.isNumber()) {
                        formulaCell.setData(result.toNumber());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            for (Cell conditionCell : jsConditionFields) {
                // Only the first conditional format is evaluated; its condition gets the same row
                // suffix as formulas, and the result is stored as a boolean.
                String condition = conditionCell.getColumnData().getConditionalFormats().get(0).getCondition();

                if (conditionCell.getColumnData().getFormulaKeys() != null) {
                    for (String key : conditionCell.getColumnData().getFormulaKeys()) {
                        condition = condition.replace(key, key + realRowIndex);
                    }
                }

                try {
                    JSValue result = engine.evaluateScript(condition);

                    if (result != null) {
                        conditionCell.setConditionResult(result.toBoolean());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            cellValueList.add(row);
        }
        // The model holds the same cellValues and valueMap maps the caller passed in, now with
        // every built cell cached.
        ReportUtilityModel model = new ReportUtilityModel();
        model.setCellValues(cellValues);
        model.setDataMap(valueMap);
        model.setHeadingsAndMatrixForColumns(headingsAndMatrixForCols);
        model.setHeadingsAndMatrixForRows(headingsAndMatrixForRows);
        model.setCellList(cellValueList);

        return model;
    }


    /**
     * Converts grid positions to leaf indexes by subtracting the heading counts, reads the heading
     * path of that row and of that column, and drops blank-keyed separators. The key is the row
     * path keys followed by the column path keys, joined by "::", for example
     * "north::shop1::amount" for row path [north, shop1] and column path [amount].
     */
    public static Cell buildCell(int row, int column, HashMap<String, Cell> cellValues, HashMap<String, ArrayList<Object>> valueMap, HeadingsAndMatrix headingsAndMatrixForCols, HeadingsAndMatrix headingsAndMatrixForRows) {

        // key to pick values from valueMap
        String key;

        // convert column to pick data from matrix
        ArrayList<ColumnData> columns = new ArrayList<>();
        ArrayList<ColumnData> rowColumns = getColumnFromMatrix(row - headingsAndMatrixForCols.headings.size(), headingsAndMatrixForRows.matrix);
        ArrayList<ColumnData> colColumns = getColumnFromMatrix(column - headingsAndMatrixForRows.headings.size(), headingsAndMatrixForCols.matrix);

        // Separators and parent filler entries carry an empty key; removing them keeps them out of
        // both the key and the aggregation choice, so a row subtotal's path ends at its parent.
        removeBlankColumns(rowColumns);
        removeBlankColumns(colColumns);

        columns.addAll(rowColumns);
        columns.addAll(colColumns);

        key = joinColumnKeys(columns);

        // A cached cell is returned as it is, without aggregating again.
        if (cellValues.get(key) != null) {

            return cellValues.get(key);

        }

        // An exact key match aggregates only that key's values, copied into a new list before
        // aggregation.
        if (valueMap.get(key) != null) {

            // the list of values to be aggregated for this key
            ArrayList<Object> values = new ArrayList<>();
            values.addAll(valueMap.get(key));

            // return aggregated content

            Object content;

            // The innermost column heading decides the aggregation, or its grand-total setting when
            // it has none. In this branch numeric results keep their type unless the column's data
            // type is "string"; the other branches always yield text.
            if (ValidationUtils.isNotEmptyList(colColumns) && (colColumns.get(colColumns.size() - 1).getAggregation() != null || colColumns.get(colColumns.size() - 1).getGrandTotalConfig() != null)) {
                content = aggregate(aggregationOf(colColumns.get(colColumns.size() - 1)).getAggregation(), values);
                ColumnData source = colColumns.get(colColumns.size() - 1);
                if (source != null && source.getDataType().equals("string")) {
                    content = content.toString();
                }
            } else if (ValidationUtils.isNotEmptyList(rowColumns) && (rowColumns.get(rowColumns.size() - 1).getAggregation() == null || rowColumns.get(rowColumns.size() - 1).getGrandTotalConfig() != null)) {
                // When the column leaf has neither setting, the row leaf decides: if it has no
                // aggregation, or has a grand-total setting, the values are counted.
                content = aggregate(AggregateModel.COUNT, values).toString();
                ColumnData source = rowColumns.get(rowColumns.size() - 1);
                if (source != null && source.getDataType().equals("string")) {
                    content = content.toString();
                }
            } else {
                content = aggregate(colColumns.get(colColumns.size() - 1).getAggregation().getAggregation(), values).toString();
                ColumnData source = colColumns.get(colColumns.size() - 1);
                if (source != null && source.getDataType().equals("string")) {
                    content = content.toString();
                }
            }


            return new Cell(0, content, key);

        } else {

            // aggregation of all collection with matching key
            ArrayList<String> collectionKeys = new ArrayList<>(valueMap.keySet());

            // No exact match means a subtotal or total position: every value-map key whose
            // segments include all row and column path keys is pooled. For row path [north] and
            // column path [amount], both "north::shop1::amount" and "north::shop2::amount" match
            // and their values are aggregated together; with no match the list is empty and the
            // result is "0".
            ArrayList<String> rowCondition = getColumnKeys(rowColumns);
            ArrayList<String> columnCondition = getColumnKeys(colColumns);

            // keep only keys containing every row and column key
            for (String s : rowCondition) {
                // Each filter narrows the previous result, so a key must contain every condition;
                // the order of filtering does not change the outcome.
                collectionKeys = filterKeysContaining(s, collectionKeys);
            }

            for (String condition : columnCondition) {
                collectionKeys = filterKeysContaining(condition, collectionKeys);
            }

            String content;

            ArrayList<Object> collectionData = new ArrayList<>();
            // get all collections containing such value
            for (String collectionKey : collectionKeys) {
                collectionData.addAll(valueMap.get(collectionKey));
            }

            if (ValidationUtils.isNotEmptyList(colColumns) && (colColumns.get(colColumns.size() - 1).getAggregation() != null || colColumns.get(colColumns.size() - 1).getGrandTotalConfig() != null)) {
                content = aggregate(aggregationOf(colColumns.get(colColumns.size() - 1)).getAggregation(), collectionData).toString();
            } else if (ValidationUtils.isNotEmptyList(rowColumns) && (rowColumns.get(rowColumns.size() - 1).getAggregation() == null || rowColumns.get(rowColumns.size() - 1).getGrandTotalConfig() != null)) {
                content = aggregate(AggregateModel.COUNT, collectionData).toString();
            } else {
                content = aggregate(colColumns.get(colColumns.size() - 1).getAggregation().getAggregation(), collectionData).toString();
            }

            // This cell is not put into cellValues here; buildReportModel caches it under its key.
            return new Cell(key, content);
        }

    }


    /**
     * Collects merged ranges for headings that span more than one leaf. indexedValues holds the
     * next free position per level; the top level is seeded with start, and a child level starts
     * at its parent's position. With
     * addParentsAsHeading, positions are (position, level); otherwise they are (level, position).
     */
    public static ArrayList<CellRange> buildCellRanges(ArrayList<ReportGraphNode> nodes, Integer start, HashMap<Integer, Integer> indexedValues, Integer index, ArrayList<CellRange> rangeContainer, boolean addParentsAsHeading) {

        if (indexedValues.get(index) == null) {
            indexedValues.put(index, start);
        }

        Integer diff = indexedValues.get(index);

        for (ReportGraphNode reportGraphNode : nodes) {

            // A node's width is its leaf count, so it covers positions diff to diff+leaves-1 at
            // this level.
            int leaves = countLeaves(reportGraphNode);

            int startOfCategory = diff;

            int endOfCategory = diff + leaves - 1;

            // Only headings spanning two or more leaves get a range; a single-leaf node cannot
            // have a wider descendant, so its subtree is skipped and the position moves on by one.
            if (leaves > 1) {
                rangeContainer.add(addParentsAsHeading ? new CellRange(new GridPosition(startOfCategory, index), new GridPosition(endOfCategory, index)) : new CellRange(new GridPosition(index, startOfCategory), new GridPosition(index, endOfCategory)));
                diff = endOfCategory + 1;
                indexedValues.put(index, diff);
                if (ValidationUtils.isNotEmptyList(reportGraphNode.getChild())) {
                    // The child level is seeded with the parent's first position, so child ranges
                    // sit under the parent: for A with children a1 (2 leaves) and a2 (1 leaf) from
                    // 0, A spans 0..2 and a1 spans 0..1 one level down.
                    indexedValues.put(index + 1, startOfCategory);
                    // Because the child level was just seeded, start is not used to seed it in
                    // this call.
                    buildCellRanges(reportGraphNode.getChild(), start, indexedValues, index + 1, rangeContainer, addParentsAsHeading);
                }
            } else {
                diff = diff + 1;
                indexedValues.put(index, diff);
            }
        }
        return rangeContainer;
    }

    /** The column's aggregation, or its grand-total setting when it has none. */
    private static AggregateModel aggregationOf(ColumnData column) {
        return column.getAggregation() != null ? column.getAggregation() : column.getGrandTotalConfig();
    }

    /**
     * The same keys as joinColumnKeys, kept as a list so buildCell can filter on each one.
     */
    private static ArrayList<String> getColumnKeys(ArrayList<ColumnData> columns) {
        ArrayList<String> keys = new ArrayList<>();
        for (ColumnData columnData : columns) {
            keys.add(columnData.getKey());
        }
        return keys;
    }

    public static String joinColumnKeys(ArrayList<ColumnData> columns) {
        ArrayList<String> keys = new ArrayList<>();
        for (ColumnData columnData : columns) {
            keys.add(columnData.getKey());
        }

        // The "::" separator is the one buildValueMap, populateMatrix and filterKeysContaining
        // use, so keys built here can be found in the value map.
        return TextUtils.join("::", keys);
    }


    /**
     * Groups measure values by dimension combination: compare-to columns are the measures, and
     * every other column adds its value to the key, in the order of reportData's columns. For
     * columns [region, shop, amount] with amount compare-to, the rows [north, shop1, 12.5] and
     * [north, shop1, 4] give {"north::shop1::amount": [12.5, 4]}; a row with two measures adds to
     * two keys.
     */
    public static HashMap<String, ArrayList<Object>> buildValueMap(ReportData reportData, ArrayList<ColumnData> rowHeadings, ArrayList<ColumnData> colHeadings, ArrayList<ColumnData> valueHeadings) {

        HashMap<String, ArrayList<Object>> valueMap = new HashMap<String, ArrayList<Object>>();

        // i is the zero-based row number, used only for the not-unique suffix.
        int i = 0;

        for (ArrayList<Object> row : reportData.getRows()) {


            // -- counts values and composes key of column priority --
            ArrayList<String> constraintFields = new ArrayList<>();
            ArrayList<String> columKeys = new ArrayList<>();
            HashMap<String, Object> columnValues = new HashMap<>();

            for (int j = 0; j < row.size(); j++) {
                Object descValue;

                if (row.get(j) == null) {
                    // Null cells become 0.0 so they count as values; as key parts they are
                    // written as "-", like the heading nodes.
                    descValue = 0.0;
                } else {
                    descValue = row.get(j);
                }

                ColumnData column = reportData.getColumns().get(j);

                if (column.isCompareTo()) {
                    /**
                     * Compare-to columns are kept out of the collection key
                     */
                    constraintFields.add(column.getKey());
                    columnValues.put(column.getKey(), descValue);
                } else if (column.isNotUnique()) {
                    // A not-unique column's part gets the row number appended, for example
                    // "north-7", so its rows never merge with other rows of the same value.
                    columKeys.add(keyPart(row.get(j)) + "-" + i);
                } else {
                    // -- generating colum key --
                    columKeys.add(keyPart(row.get(j)));
                }
            }

            // -- generating expression keys for each constraint field--
            // -- collection of data related to key and related values --

            for (String key : constraintFields) {

                // The key is the dimension parts followed by the measure column's key, so each row
                // adds one value under each of its measures.
                ArrayList<String> collectiveKeys = new ArrayList<>();

                collectiveKeys.addAll(columKeys);
                collectiveKeys.add(key);

                // -- ArrayList value mapped to overall key --
                String rowKey = TextUtils.join("::", collectiveKeys);

                // The first value for a key creates its list; later rows with the same key append,
                // keeping row order.
                if (valueMap.get(rowKey) == null) {
                    ArrayList<Object> values = new ArrayList<>();
                    values.add(columnValues.get(key));
                    valueMap.put(rowKey, values);
                } else {
                    ArrayList<Object> values = valueMap.get(rowKey);
                    values.add(columnValues.get(key));
                    valueMap.put(rowKey, values);
                }
            }

            i++;
        }
        return valueMap;
    }

    /** A cell value as a part of a node or collection key: a null value is written as "-". */
    private static String keyPart(Object value) {
        return value == null ? "-" : value.toString();
    }

    /**
     * Builds one tree level for column and recurses through allDimensionColumns in order, each
     * child level limited to the rows (fortItems) matching its parent's value. The last
     * dimension's nodes get one child per value field, so the leaves are the measures. Titles and
     * keys come from keyPart, in the same form as the key parts of buildValueMap.
     */
    public static ArrayList<ReportGraphNode> buildGraphNodes(ReportData data, ArrayList<ArrayList<Object>> fortItems, ArrayList<ColumnData> allDimensionColumns, ColumnData column, ArrayList<ColumnData> valueFields) {

        // -- contains parts of elements content --
        HashSet<Object> references = new HashSet<>();

        ArrayList<Object> columnContent;
        // -- use the column's allowed values when present --

        if (ValidationUtils.isNotEmptyList(column.getAllowedValues())) {
            // Allowed values give a fixed node list, including values that no row has; a
            // value-only column gets a single placeholder 1; otherwise the nodes follow the values
            // of the given rows in row order.
            columnContent = (ArrayList) column.getAllowedValues();
        } else if (column.isValueOnlyColumn()) {
            columnContent = new ArrayList<>();
            columnContent.add(1);
        } else {
            // -- collect values of that column for gridItems --
            columnContent = ReportDataUtils.collectColumnValues(column.getKey(), data.getColumns(), fortItems);
        }

        ArrayList<ReportGraphNode> nodes = new ArrayList<>();

        // -- finding index in complete data set --
        int i = data.getColumns().indexOf(column);

        int j = 0;

        for (Object content : columnContent) {

            // -- Checks all contents on if they can be neglected --

            if (column.isNotUnique()) {
                // Duplicates are skipped unless the column is not-unique; then every occurrence
                // becomes its own node with key value-j, j counting the nodes made at this level.
                references.add(content);
            } else if (!references.contains(content)) {
                references.add(content);
            } else {
                continue;
            }

            ReportGraphNode reportGraphNode = new ReportGraphNode();

            String value = keyPart(content);

            reportGraphNode.setTitle(value);
            reportGraphNode.setKey(column.isNotUnique() ? value + "-" + j : value);

            // -- contains the allowedHeading values related items of the secondary column combination --
            ArrayList<ArrayList<Object>> relatedContent = new ArrayList<>();

            // Rows with null in this column never match, so they are left out of every child
            // subtree.
            for (ArrayList<Object> item : fortItems) {
                if (item.get(i) != null) {
                    if (item.get(i).equals(content)) {
                        relatedContent.add(item);
                    }
                }
            }

            // check of there is another dimensional column where to continue with
            // based on node and current content


            int next = allDimensionColumns.indexOf(column) + 1;

            // -- are there nodes left to be put into the report graph node structure? --
            if (next < allDimensionColumns.size()) {

                // -- replace column with the node with next one --
                reportGraphNode.setChild(buildGraphNodes(data, relatedContent, allDimensionColumns, allDimensionColumns.get(next), valueFields));

            } else {

                // otherwise basis has to be the content representing the last heading.

                // assignment of empty array list to set children nodes in
                if (valueFields.size() > 0) {
                    // The child list is created only when there are value fields, so the loop
                    // below has a list to add to; with none, the node stays a leaf.
                    reportGraphNode.setChild(new ArrayList<>());
                }


                // -- looping through all value fields --
                for (ColumnData vf : valueFields) {
                    ReportGraphNode vfNode = new ReportGraphNode();
                    vfNode.setTitle(vf.getLocalisedTitle());
                    vfNode.setColumnData(vf);
                    vfNode.setKey(vf.getKey());
                    reportGraphNode.getChild().add(vfNode);
                }
            }

            reportGraphNode.setFactRows(relatedContent);
            reportGraphNode.setColumnData(column);

            // Every returned node has a non-null child list, so callers can walk children without
            // a null check.
            if (reportGraphNode.getChild() == null) {
                reportGraphNode.setChild(new ArrayList<>());
            }
            // -- value-only columns contribute their children instead of themselves --
            if (column.isValueOnlyColumn()) {
                // A value-only column adds no level of its own: its node's children take its place
                // in this level.
                for (ReportGraphNode reportGraphNode1 : reportGraphNode.getChild()) {
                    nodes.add(reportGraphNode1);
                }
            } else {
                nodes.add(reportGraphNode);
            }

            j++;
        }

        return nodes;
    }

    /**
     * Fills headings and matrix level by level from the tree, i being the current depth; a level
     * is created when first reached, and the given lists are filled in place and wrapped, not
     * copied. A leaf appends one entry; a parent first lays out its children one level down, then
     * repeats its title and key across their width so both levels stay equally long.
     */
    public static HeadingsAndMatrix buildHeadingsAndMatrix(ArrayList<ReportGraphNode> reportGraphNodes, int i, boolean isRow, ArrayList<ArrayList<String>> headings, ArrayList<ArrayList<ColumnData>> matrix) {

        for (ReportGraphNode node : reportGraphNodes) {

            if (headings.size() == i) {
                headings.add(new ArrayList<String>());
                matrix.add(new ArrayList<ColumnData>());
            }

            ColumnData columnData = node.getColumnData();
            String title = node.getTitle();

            if (ValidationUtils.isNotEmptyList(node.getChild())) {

                ArrayList<ReportGraphNode> children = node.getChild();

                buildHeadingsAndMatrix(children, i + 1, isRow, headings, matrix);


                // -- adding the parent as its own heading column --
                if (isRow) {
                    // get index of element
                    int index = headings.get(i).size();
                    // For rows, the parent also gets its own subtotal entry placed before its
                    // children: for A with leaves a1, a2 the top level becomes [A, A, A] and the
                    // next [A, a1, a2], where the inner A has an empty key, so buildCell sees the
                    // path [A] and rolls up.
                    headings.get(i).add(index, node.getTitle());
                    addColumn(matrix, node, i, index, node.getKey(), node.getTitle());

                    // Every deeper level gets the parent's title at the same position with an
                    // empty key, keeping all levels equally wide.
                    for (int k = i + 1; k < headings.size(); k++) {
                        // add separators for additional row dimensions
                        headings.get(k).add(index, node.getTitle());
                        addColumn(matrix, node, k, index, "", node.getTitle());
                    }
                }


                // The parent fills from its current width up to the child level's width; for
                // columns, with no subtotal entry, this covers exactly its children.
                int from = headings.get(i).size();
                // fill the parent level up to the width of the child level
                for (int k = from; k < headings.get(i + 1).size(); k++) {
                    headings.get(i).add(node.getTitle());

                    if (columnData != null) {
                        matrix.get(i).add(columnData.newColumnWithKeyAndTitle(node.getKey(), node.getTitle()));
                    } else {
                        matrix.get(i).add(new ColumnData().newColumnWithKeyAndTitle(node.getKey(), node.getTitle()));
                    }

                }
            } else {

                headings.get(i).add(node.getTitle());

                if (columnData != null) {
                    matrix.get(i).add(columnData.newColumnWithKeyAndTitle(node.getKey(), node.getTitle()));
                } else {
                    matrix.get(i).add(new ColumnData().newColumnWithKeyAndTitle(node.getKey(), node.getTitle()));
                }
            }
        }

        return new HeadingsAndMatrix(headings, matrix);
    }

    /**
     * Pre-order: each parent is added before its subtree, and both parents and leaves appear; the
     * list passed in is appended to and returned.
     */
    public static ArrayList<ReportGraphNode> flattenNodes(ArrayList<ReportGraphNode> tree, ArrayList<ReportGraphNode> output) {

        for (ReportGraphNode node : tree) {
            if (ValidationUtils.isNotEmptyList(node.getChild())) {
                output.add(node);
                flattenNodes(node.getChild(), output);
            } else {
                output.add(node);
            }
        }

        return output;
    }

    /**
     * A node with no children counts as one leaf, otherwise it is the sum over its children: A
     * with children a1 (with children x, y) and a2 gives 3. buildCellRanges uses this as a
     * heading's width.
     */
    public static int countLeaves(ReportGraphNode node) {

        if (ValidationUtils.isEmpty(node.getChild())) {
            return 1;
        } else {
            int size = 0;
            for (ReportGraphNode childNode : node.getChild()) {
                size += countLeaves(childNode);
            }

            return size;
        }
    }

    /**
     * Works in two steps. First it fills magicDataArray like buildValueMap, but fixed columns are
     * the measures, only columnsToPick add key parts and other columns are ignored; unlike there,
     * a null fixed value is stored as null. Then it prepends the given dimension columns to the
     * last level of matrix and a blank separator to every other level.
     */
    public static void populateMatrix(ArrayList<ColumnData> columns, ReportData reportData, ArrayList<ColumnData> columnsToPick, HashMap<String, ArrayList<Object>> magicDataArray, HeadingsAndMatrix matrix) {

        int i = 0;

        for (ArrayList<Object> row : reportData.getRows()) {

            // -- counts values and composes key of column priority --
            ArrayList<Object> columnKeyContributors = new ArrayList<>();
            ArrayList<String> fixedKeys = new ArrayList<>();
            ArrayList<Object> fixedValues = new ArrayList<>();

            int j = 0;

            for (Object descValue : row) {

                if (reportData.getColumns().get(j).isFixed()) {
                    // -- collect fixed column value detail --
                    fixedValues.add(descValue);
                    // fixedValues and fixedKeys grow together, so the same position j pairs each
                    // key with its value below.
                    fixedKeys.add(reportData.getColumns().get(j).getKey());
                } else if (columnsToPick.contains(reportData.getColumns().get(j))) {
                    if (reportData.getColumns().get(j).isNotUnique()) {
                        // The row-number suffix follows the same "-" form as buildValueMap, so
                        // each row of a not-unique column keeps its own key.
                        columnKeyContributors.add(keyPart(descValue) + "-" + i);
                    } else {
                        // -- generating colum key --
                        columnKeyContributors.add(keyPart(descValue));
                    }

                }

                j++;
            }

            // -- generating expression keys for each fixed field value with a value of a field --
            // -- collection of data related to key and related values --

            j = 0;

            for (String key : fixedKeys) {

                ArrayList<Object> keyInput = new ArrayList<>();

                keyInput.addAll(columnKeyContributors);
                keyInput.add(key);

                // -- ArrayList value mapped to overall key --
                String rowKey = TextUtils.join("::", keyInput);

                if (magicDataArray.get(rowKey) == null) {
                    ArrayList<Object> values = new ArrayList<>();
                    values.add(fixedValues.get(j));
                    magicDataArray.put(rowKey, values);
                } else {
                    ArrayList<Object> values = magicDataArray.get(rowKey);
                    values.add(fixedValues.get(j));
                    magicDataArray.put(rowKey, values);
                }
                j++;
            }

            i++;
        }

        // -- dimension row manipulations -- for importing dimension properties

        ColumnData separator = new ColumnData();
        separator.setTitle("");
        separator.setKey("");

        // Reversing and then inserting each at position 0 leaves the columns in their original
        // order at the front: [region, shop] becomes [shop, region], then shop and region are
        // inserted, giving [region, shop, ...]. The caller's list stays reversed.
        Collections.reverse(columns);

        for (ColumnData c : columns) {

            for (int k = 0; k < matrix.getMatrix().size(); k++) {

                // Only the last level gets the real columns and titles; the other levels get the
                // shared separator with empty key and title, so all levels keep the same width and
                // buildCell drops these entries.
                if (k == matrix.getMatrix().size() - 1) {
                    // if it columns
                    matrix.getMatrix().get(k).add(0, c);
                    matrix.getHeadings().get(k).add(0, c.getLocalisedTitle());
                } else {
                    // otherwise separator
                    matrix.getMatrix().get(k).add(0, separator);
                    matrix.getHeadings().get(k).add(0, "");
                }
            }
        }
    }

    private static void removeBlankColumns(ArrayList<ColumnData> columns) {
        // Removing through the iterator lets the list shrink while it is walked without a
        // ConcurrentModificationException; a key of only spaces counts as blank.
        ListIterator<ColumnData> columnIterator = columns.listIterator();
        while (columnIterator.hasNext()) {
            if (ValidationUtils.isNullOrEmpty(columnIterator.next().getKey().trim())) {
                columnIterator.remove();
            }
        }
    }

    /**
     * Two parallel per-level lists: headings.get(l).get(p) is the title at level l, position p,
     * and matrix.get(l).get(p) is its ColumnData; buildReportModel reads the innermost level for
     * each data column.
     */
    public static class HeadingsAndMatrix implements Serializable {

        private static final long serialVersionUID = -7143265186612478580L;

        private ArrayList<ArrayList<String>> headings;
        private ArrayList<ArrayList<ColumnData>> matrix;

        public HeadingsAndMatrix() {
        }

        public ArrayList<ArrayList<String>> getHeadings() {
            return headings;
        }

        public ArrayList<ArrayList<ColumnData>> getMatrix() {
            return matrix;
        }

        public void setHeadings(ArrayList<ArrayList<String>> headings) {
            this.headings = headings;
        }

        public void setMatrix(ArrayList<ArrayList<ColumnData>> matrix) {
            this.matrix = matrix;
        }

        /**
         * Keeps references to the given lists, so later changes to them show through this object.
         */
        public HeadingsAndMatrix(ArrayList<ArrayList<String>> headings, ArrayList<ArrayList<ColumnData>> matrix) {
            this.headings = headings;
            this.matrix = matrix;
        }
    }
}
