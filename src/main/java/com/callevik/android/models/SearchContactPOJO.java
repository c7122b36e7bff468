/*
 * Pairs a company UUID with a search string in one Serializable object; the constructor and
 * setters store both values as given, null included.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.UUID;

public class SearchContactPOJO implements Serializable {
	private UUID companyId;
	private String searchString;
	
	/**
	 * No null or empty checks.
	 */
	public SearchContactPOJO(UUID companyId, String searchString) {
		super();
		this.companyId = companyId;
		this.searchString = searchString;
	}
	public UUID getCompanyId() {
		return companyId;
	}
	public String getSearchString() {
		return searchString;
	}
	public void setCompanyId(UUID companyId) {
		this.companyId = companyId;
	}
	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
	
}
