/*
 * Pairs a status title and its localised form with a count, plus an optional date and sub text.
 * The constants spell status titles as plain text, slash-joined for combined states.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class StatusModel implements Serializable {
	public static final String STATUS_IN_PROGRESS_PENDING="In Progress/Pending";
	public static final String STATUS_IN_PROGRESS="In Progress";
	public static final String STATUS_COMPLETED="Completed";
	public static final String STATUS_EXPIRED="Expired";
	public static final String STATUS_ABORTED="Aborted";
	public static final String STATUS_DECLINED_ABORTED="Declined/Aborted";
	/**
	 * Fields are package-private, so code in this package can read and write them without the
	 * accessors.
	 */
	String date;
	int count;
	String subText;
	String localisedTitle;
	String title;
	public StatusModel() {
		super();
	}
	/**
	 * Leaves date and subText null; localisedTitle has no setter, so outside this package it is
	 * set only here.
	 */
	public StatusModel(String title,String localisedTitle, int count) {
		super();
		this.localisedTitle=localisedTitle;
		this.title = title;
		this.count = count;
	}
	public int getCount() {
		return count;
	}
	public String getDate() {
		return date;
	}
	public String getLocalisedTitle() {
		return localisedTitle;
	}
	public String getSubText() {
		return subText;
	}
	public String getTitle() {
		return title;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setSubText(String subText) {
		this.subText = subText;
	}
	public void setTitle(String title) {
		this.title = title;
	}	
	
}
