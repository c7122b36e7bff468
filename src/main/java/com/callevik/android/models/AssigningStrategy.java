/*
 * Serializable bean for an assignment setup: a list of assignee UUIDs, an assignee type, a role, a
 * list of watchers and whether declining is allowed.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Jackson ignores JSON fields not declared here instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssigningStrategy implements Serializable {
	/**
	 * used to return the list of assignees and special roles, if any, at the
	 * time of creating a report
	 */

	private static final long serialVersionUID = 2981276415675608412L;

	/**
	 * Boolean wrapper, so it is null when absent from the input, and callers must check it before
	 * unboxing.
	 */
	private Boolean allowDecline;

	private String assigneeType;

	private ArrayList<UUID> assignees;

	private String role;

	/**
	 * Watchers are kept as strings, while assignees are UUIDs.
	 */
	private ArrayList<String> watchers;

	public Boolean getAllowDecline() {
		return allowDecline;
	}

	public String getAssigneeType() {
		return assigneeType;
	}

	public ArrayList<UUID> getAssignees() {
		return assignees;
	}

	public String getRole() {
		return role;
	}

	public ArrayList<String> getWatchers() {
		return watchers;
	}

	public void setAllowDecline(Boolean allowDecline) {
		this.allowDecline = allowDecline;
	}

	public void setAssigneeType(String assigneeType) {
		this.assigneeType = assigneeType;
	}

	public void setAssignees(ArrayList<UUID> assignees) {
		this.assignees = assignees;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setWatchers(ArrayList<String> watchers) {
		this.watchers = watchers;
	}
}
