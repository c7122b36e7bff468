/*
 * Models a node in a tree of report groupings. Each node carries a title, a key, a column, child
 * nodes, index lists and fact rows and columns, and can be flagged as a grand-total node.
 * getAggregateGraphNode builds a grand-total branch by walking down the first child at each level
 * and copying the child list it finds at the bottom, so the new branch shares leaf nodes with the
 * source tree.
 */
package com.callevik.android.models;

import com.callevik.android.utils.AppUtils.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportGraphNode implements Serializable {

    private static final long serialVersionUID = 1189121951046633019L;
    private Integer index;
    private String title;
    private String key;
    private ArrayList<ReportGraphNode> child;
    private ArrayList<Integer> indexes;
    private ColumnData columnData;
    private boolean grandTotalNode;
    private ArrayList<ArrayList<Object>> factRows;
    private ArrayList<ColumnData> factColumns;

    /**
     * Creates a new node with the given title, column and key, flagged as a grand total and
     * starting with an empty child list. When this node's first child has children of its own, the
     * method recurses on that first child and nests the result as the only child. Otherwise it
     * takes a shallow copy of this node's child list, so the nodes inside are shared, and it
     * leaves the list empty when child is null. Example: for this -> [A -> [A1, A2], B], where A1
     * and A2 have no children, the result is total -> [total -> [A1, A2]], and B's branch is never
     * visited.
     */
    public ReportGraphNode getAggregateGraphNode(ArrayList<ReportGraphNode> childNodes, ColumnData columnData, String title, String key) {
        ReportGraphNode aggregateReportGraphNode = new ReportGraphNode();
        aggregateReportGraphNode.setTitle(title);
        aggregateReportGraphNode.setColumnData(columnData);
        aggregateReportGraphNode.setKey(key);
        aggregateReportGraphNode.setGrandTotalNode(true);
        aggregateReportGraphNode.setChild(new ArrayList<>());
        if (ObjectUtils.isNotEmpty(this.getChild()) && ObjectUtils.isNotEmpty(this.getChild().get(0).getChild())) {
            ReportGraphNode recursiveCall = this.getChild().get(0).getAggregateGraphNode((ArrayList) this.getChild().clone(), columnData, title, key);
            aggregateReportGraphNode.getChild().add(recursiveCall);
        } else if (this.getChild() != null) {
            aggregateReportGraphNode.setChild((ArrayList) this.getChild().clone());
        }
        return aggregateReportGraphNode;
    }

    public ArrayList<ReportGraphNode> getChild() {
        return child;
    }

    public ColumnData getColumnData() {
        return columnData;
    }

    public ArrayList<ColumnData> getFactColumns() {
        return factColumns;
    }

    public ArrayList<ArrayList<Object>> getFactRows() {
        return factRows;
    }

    public Integer getIndex() {
        return index;
    }

    public ArrayList<Integer> getIndexes() {
        return indexes;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGrandTotalNode() {
        return grandTotalNode;
    }

    public void setChild(ArrayList<ReportGraphNode> child) {
        this.child = child;
    }

    public void setColumnData(ColumnData columnData) {
        this.columnData = columnData;
    }

    public void setFactColumns(ArrayList<ColumnData> factColumns) {
        this.factColumns = factColumns;
    }

    public void setFactRows(ArrayList<ArrayList<Object>> factRows) {
        this.factRows = factRows;
    }

    public void setGrandTotalNode(boolean grandTotalNode) {
        this.grandTotalNode = grandTotalNode;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setIndexes(ArrayList<Integer> indexes) {
        this.indexes = indexes;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
