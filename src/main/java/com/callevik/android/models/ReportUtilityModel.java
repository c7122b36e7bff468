/*
 * Serializable container that carries the pieces of a report layout: a cell grid, cell lookups by
 * string key, row and column cell ranges, row and column headings-and-matrix objects, an integer
 * ancestry map, a data map and a flat list of ReportGraphNode. It holds no logic. Each setter
 * stores the given reference and the matching getter returns that same reference, so a list or map
 * changed through a getter also changes this model.
 */
package com.callevik.android.models;

import com.callevik.android.custom.components.Cell;
import com.callevik.android.custom.components.CellRange;
import com.callevik.android.utils.ReportDataUtils.HeadingsAndMatrix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ReportUtilityModel implements Serializable {
	/**
	 * Fixed serialization id; changing it makes Java deserialization reject instances written
	 * under the old value.
	 */
	private static final long serialVersionUID = -7677911326999871887L;

	private HashMap<Integer, ArrayList<Integer>> ancestryMap;

	/**
	 * List of lists of Cell; nothing here requires the inner lists to have equal length.
	 */
	private ArrayList<ArrayList<Cell>> cellList;

	private ArrayList<CellRange> cellRangesForColumns;

	/**
	 * Set independently of cellRangesForColumns and of the two headings-and-matrix fields; no code
	 * here keeps them consistent with one another.
	 */
	private ArrayList<CellRange> cellRangesForRows;

	/**
	 * Keyed by String; the key format is decided by the code that fills the map.
	 */
	private HashMap<String, Cell> cellValues;

	private HashMap<String, ArrayList<Object>> dataMap;

	private ArrayList<ReportGraphNode> flatReportUtilityModel;

	private HeadingsAndMatrix headingsAndMatrixForColumns;


	private HeadingsAndMatrix headingsAndMatrixForRows;

	public HashMap<Integer, ArrayList<Integer>> getAncestryMap() {
		return ancestryMap;
	}

	public ArrayList<ArrayList<Cell>> getCellList() {
		return cellList;
	}


	public ArrayList<CellRange> getCellRangesForColumns() {
		return cellRangesForColumns;
	}

	public ArrayList<CellRange> getCellRangesForRows() {
		return cellRangesForRows;
	}

	public HashMap<String, Cell> getCellValues() {
		return cellValues;
	}

	public HashMap<String, ArrayList<Object>> getDataMap() {
		return dataMap;
	}

	public ArrayList<ReportGraphNode> getFlatReportUtilityModel() {
		return flatReportUtilityModel;
	}

	public HeadingsAndMatrix getHeadingsAndMatrixForColumns() {
		return headingsAndMatrixForColumns;
	}

	public HeadingsAndMatrix getHeadingsAndMatrixForRows() {
		return headingsAndMatrixForRows;
	}

	public void setAncestryMap(HashMap<Integer, ArrayList<Integer>> ancestryMap) {
		this.ancestryMap = ancestryMap;
	}

	public void setCellList(ArrayList<ArrayList<Cell>> cellList) {
		this.cellList = cellList;
	}

	public void setCellRangesForColumns(
			ArrayList<CellRange> cellRangesForColumns) {
		this.cellRangesForColumns = cellRangesForColumns;
	}

	public void setCellRangesForRows(ArrayList<CellRange> cellRangesForRows) {
		this.cellRangesForRows = cellRangesForRows;
	}

	public void setCellValues(HashMap<String, Cell> cellValues) {
		this.cellValues = cellValues;
	}

	public void setDataMap(HashMap<String, ArrayList<Object>> dataMap) {
		this.dataMap = dataMap;
	}

	public void setFlatReportUtilityModel(
			ArrayList<ReportGraphNode> flatReportUtilityModel) {
		this.flatReportUtilityModel = flatReportUtilityModel;
	}

	public void setHeadingsAndMatrixForColumns(
			HeadingsAndMatrix headingsAndMatrixForColumns) {
		this.headingsAndMatrixForColumns = headingsAndMatrixForColumns;
	}

	public void setHeadingsAndMatrixForRows(
			HeadingsAndMatrix headingsAndMatrixForRows) {
		this.headingsAndMatrixForRows = headingsAndMatrixForRows;
	}
}
