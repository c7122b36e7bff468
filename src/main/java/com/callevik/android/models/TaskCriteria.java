/*
 * Carries the timing rules of a task as read from JSON: whether an instance is ready now, and how
 * far ahead it becomes ready, as an amount and a unit. It also holds target start and end times
 * with deadline strings, the start and abort button settings, and reminder settings. It has no
 * logic; every value is stored and returned as is, so unit strings, times and how they relate are
 * checked, if at all, by the code that reads them.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pojo for task criteria Configuration
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskCriteria implements Serializable {

	private static final long serialVersionUID = 2981276415675608458L;

	/**
	 * Primitive, so it reads false when the JSON leaves it out.
	 */
	private boolean readyInstanceNow;

	/**
	 * Amount paired with readyBeforeUnit; both are null when absent, and neither is checked
	 * against the other.
	 */
	private Integer readyBeforeTime;

	private String readyBeforeUnit;

	// target start time
	private Long startTime;

	/**
	 * Kept apart from startTime; nothing here ties the deadline string to the numeric time.
	 */
	private String startDeadLine;

	// target end time

	private Long endTime;

	private String endDeadLine;

	private ButtonConfig startAction;

	// abort in config
	private ButtonConfig abortAction;

	/**
	 * Null when absent; the getter returns the stored list, not a copy.
	 */
	private ArrayList<ReminderConfig> reminderConfigs;

	public ButtonConfig getAbortAction() {
		return abortAction;
	}

	public String getEndDeadLine() {
		return endDeadLine;
	}

	public Long getEndTime() {
		return endTime;
	}

	public Integer getReadyBeforeTime() {
		return readyBeforeTime;
	}

	public String getReadyBeforeUnit() {
		return readyBeforeUnit;
	}

	public ArrayList<ReminderConfig> getReminderConfigs() {
		return reminderConfigs;
	}

	public ButtonConfig getStartAction() {
		return startAction;
	}

	public String getStartDeadLine() {
		return startDeadLine;
	}

	public Long getStartTime() {
		return startTime;
	}

	public boolean isReadyInstanceNow() {
		return readyInstanceNow;
	}

	public void setAbortAction(ButtonConfig abortAction) {
		this.abortAction = abortAction;
	}

	public void setEndDeadLine(String endDeadLine) {
		this.endDeadLine = endDeadLine;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setReadyBeforeTime(Integer readyBeforeTime) {
		this.readyBeforeTime = readyBeforeTime;
	}

	public void setReadyBeforeUnit(String readyBeforeUnit) {
		this.readyBeforeUnit = readyBeforeUnit;
	}

	public void setReadyInstanceNow(boolean readyInstanceNow) {
		this.readyInstanceNow = readyInstanceNow;
	}

	public void setReminderConfigs(ArrayList<ReminderConfig> reminderConfigs) {
		this.reminderConfigs = reminderConfigs;
	}

	public void setStartAction(ButtonConfig startAction) {
		this.startAction = startAction;
	}

	public void setStartDeadLine(String startDeadLine) {
		this.startDeadLine = startDeadLine;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

}
