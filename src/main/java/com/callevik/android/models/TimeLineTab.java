/*
 * Describes one tab by a title, a type string and an associated object of any type, which callers
 * must cast before use.
 */
package com.callevik.android.models;

public class TimeLineTab {
	public static String ASSIGNED_TASK_TAB = "ASSIGNED_TASK_TAB";
	public static String CHAT_TAB = "CHAT_TAB";
	public static String SCHEDULER_TAB = "SCHEDULER_TAB";
	public static String MEDIA_DIRECTORY_TAB = "MEDIA_DIRECTORY_TAB";

	private String title;
	private Object associatedObject;
	private String tabType;

	/**
	 * Parameter order is title, tabType, associatedObject, unlike the field order; swapping the
	 * two strings still compiles without error.
	 */
	public TimeLineTab(String title, String tabType, Object associatedObject) {
		super();
		this.title = title;
		this.associatedObject = associatedObject;
		this.tabType = tabType;
	}

	/**
	 * Leaves all three fields null.
	 */
	public TimeLineTab() {

	}

	public Object getAssociatedObject() {
		return associatedObject;
	}

	public String getTabType() {
		return tabType;
	}

	public String getTitle() {
		return title;
	}

	public void setAssociatedObject(Object associatedObject) {
		this.associatedObject = associatedObject;
	}

	public void setTabType(String tabType) {
		this.tabType = tabType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
