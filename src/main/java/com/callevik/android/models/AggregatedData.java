/*
 * Groups a ReportData's rows by chosen columns and sums chosen columns, giving matching output
 * rows and columns. rowsForGroupByColumns keys each row by its group cells, merges rows that share
 * a key, then reduces the gathered lists. columnsForGroupByColumns walks the report columns in the
 * same order, so output columns line up with output cells. Columns in neither list are left out of
 * both.
 */
package com.callevik.android.models;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class AggregatedData {

	public static final String AGGREGATION_TYPES = "AGGREGATION_TYPES";
	public static final String GROUP_BY_COLUMNS = "GROUP_BY_COLUMNS";
	public static final String OPERATION_AVG = "OPERATION_AVG";
	public static final String OPERATION_MAX = "OPERATION_MAX";
	public static final String OPERATION_MIN = "OPERATION_MIN";
	public static final String OPERATION_SUM = "OPERATION_SUM";

	private ArrayList<ColumnData> columns;
	private ArrayList rows;

	public AggregatedData() {
	}

	public AggregatedData(ArrayList rows, ArrayList<ColumnData> columns) {
		this.rows = rows;
		this.columns = columns;
	}

	public AggregatedData(ArrayList groupbyCols, ArrayList aggrByCols,
			String operation, ReportData reportData) {

		rows = rowsForGroupByColumns(groupbyCols, aggrByCols, operation,
				reportData);
		columns = columnsForGroupByColumns(groupbyCols, aggrByCols, operation,
				reportData);
	}

	/**
	 * Group columns are copied as they are, and each aggregated column becomes a new number
	 * column. For example, operation OPERATION_SUM on key amount gives key OPERATION_SUM_amount
	 * and title "OPERATION_SUM( <localised title> )".
	 */
	public static ArrayList columnsForGroupByColumns(ArrayList groupbyCols,
			ArrayList aggrByCols, String operation, ReportData reportData) {

		ArrayList<ColumnData> columns = new ArrayList<>();

		for (ColumnData columnData : reportData.getColumns()) {
			if (groupbyCols.contains(columnData)) {
				columns.add(columnData);
			} else if (aggrByCols.contains(columnData)) {
				ColumnData aggregatedColumn = new ColumnData();
				aggregatedColumn.setKey(operation + "_" + columnData.getKey());
				aggregatedColumn.setTitle(operation + "( "
						+ columnData.getLocalisedTitle() + " )");
				aggregatedColumn.setDataType("number");
				columns.add(aggregatedColumn);
			}
		}

		return columns;
	}

	/**
	 * Returns a shallow copy of aRows in which, at each position where both lists hold a list,
	 * bRows' items are appended to aRows' own inner list, so aRows' inner lists change too; if the
	 * sizes differ, the copy comes back unmerged.
	 */
	public static ArrayList combineArray(ArrayList aRows, ArrayList bRows) {

		ArrayList combined = new ArrayList(aRows);

		if (aRows.size() == bRows.size()) {
			for (int i = 0; i < aRows.size(); i++) {

				if ((aRows.get(i) instanceof ArrayList)
						&& (bRows.get(i) instanceof ArrayList)) {
					ArrayList cols = (ArrayList) combined.get(i);
					ArrayList otherCols = (ArrayList) bRows.get(i);
					cols.addAll(otherCols);
				}

			}
		}
		return combined;
	}

	/**
	 * Divides by the full list size, which includes entries that getSumOfItems skips, so [2, 4]
	 * gives 3.0 and an empty list gives NaN.
	 */
	public static double getAvgOfItems(ArrayList items) {

		double sum = getSumOfItems(items);
		return sum / items.size();
	}

	/**
	 * Only Integer and Double entries count toward the total; other types are passed over, so [2,
	 * 3.5, "x"] sums to 5.5.
	 */
	public static double getSumOfItems(ArrayList items) {

		double sum = 0;

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof Integer) {
				if (items.get(i) == null) {
					Log.d("", "");
				} else {
					sum += ((Integer) items.get(i)).doubleValue();
				}
			} else if (items.get(i) instanceof Double) {
				if (items.get(i) == null) {
				} else {
					sum += (Double) items.get(i);
				}
			}
		}

		return sum;

	}

	/**
	 * Assumes row cell i belongs to report column i. With column 0 grouped and column 1 summed,
	 * rows [A, 2] and [A, 3] both get key "A", merge to [A, [3, 2]] and reduce to [A, 5.0]. Output
	 * order follows HashMap iteration, not input order.
	 */
	public static ArrayList rowsForGroupByColumns(ArrayList groupbyCols,
			ArrayList aggrByCols, String operation, ReportData reportData) {

		ArrayList<ArrayList<Object>> rows = new ArrayList<>();
		HashMap<String, ArrayList> hashMap = new HashMap<>();

		for (ArrayList<Object> currentArrayList : reportData.getRows()) {

			ArrayList newGroupByCols = new ArrayList();
			ArrayList mappedaggrByCols = new ArrayList();

			for (int i = 0; i < currentArrayList.size(); i++) {

				Object currentObject = currentArrayList.get(i);
				ColumnData columnData = reportData.getColumns()
						.get(i);

				if (groupbyCols.contains(columnData)) {
					newGroupByCols.add(currentObject);
					mappedaggrByCols.add(currentArrayList.get(i));
				} else if (aggrByCols.contains(columnData)) {
					ArrayList arrayList = new ArrayList();
					arrayList.add(currentArrayList.get(i));
					mappedaggrByCols.add(arrayList);
				}
			}

			String key = TextUtils.join(";", newGroupByCols);
			if (hashMap.get(key) != null) {
				ArrayList items = hashMap.get(key);
				ArrayList combined = combineArray(mappedaggrByCols, items);
				hashMap.put(key, combined);
			} else {
				hashMap.put(key, mappedaggrByCols);
			}
		}

		for (String key : hashMap.keySet()) {

			ArrayList arrayList = hashMap.get(key);
			rows.add(arrayList);

			for (int i = 0; i < arrayList.size(); i++) {
				Object object = arrayList.get(i);

				if (object instanceof ArrayList) {
					if (operation.equals(OPERATION_SUM)) {
						double value = getSumOfItems((ArrayList) arrayList
								.get(i));
						arrayList.set(i, value);
					} else if (operation.equals(OPERATION_AVG)) {

					} else if (operation.equals(OPERATION_MIN)) {

					} else if (operation.equals(OPERATION_MAX)) {

					}
				}
			}

		}

		return rows;
	}

}
