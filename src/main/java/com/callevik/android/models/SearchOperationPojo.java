/*
 * Holds one search condition as four strings, for field, field type, operation and values, without
 * checking that they fit together.
 */
package com.callevik.android.models;

public class SearchOperationPojo {
	private String searchField;
	private String searchFieldType;
	private String searchOperation;
	private String searchValues;
	public String getSearchField() {
		return searchField;
	}
	public String getSearchFieldType() {
		return searchFieldType;
	}
	public String getSearchOperation() {
		return searchOperation;
	}
	public String getSearchValues() {
		// A null searchValues reads as an empty string, so callers never get null here, though the
		// field itself may still hold null after setSearchValues(null).
		if (searchValues==null) {
			return "";
		}
		return searchValues;
	}
	public void setSearchField(String searchField) {
		this.searchField = searchField;
	}
	public void setSearchFieldType(String searchFieldType) {
		this.searchFieldType = searchFieldType;
	}
	public void setSearchOperation(String searchOperation) {
		this.searchOperation = searchOperation;
	}
	public void setSearchValues(String searchValues) {
		this.searchValues = searchValues;
	}
	
}
