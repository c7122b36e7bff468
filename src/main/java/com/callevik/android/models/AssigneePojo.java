/*
 * Serializable record pairing an assignee UUID with a display name and a mode string.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.UUID;

public class AssigneePojo implements Serializable {
	/**
	 * list of assignee to whom the piece of information can been assigned
	 */
	private static final long serialVersionUID = 2783743710087922652L;
	private UUID assignee;

	/**
	 * Mode values; setMode and the constructor store any string without checking it against these.
	 */
	public final static String MODE_COLLEAGUES = "COLLEAGUES";
	public final static String MODE_FRIENDS = "FRIENDS";
	public final static String MODE_GROUP = "GROUP";

	private String mode;

	private String name;
	
	public AssigneePojo() {}
	
	public UUID getAssignee() {
		return assignee;
	}

	public String getMode() {
		return mode;
	}

	public String getName() {
		return name;
	}

	public void setAssignee(UUID assignee) {
		this.assignee = assignee;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stores the three values as given; the no-arg constructor leaves all of them null until the
	 * setters run.
	 */
	public AssigneePojo(UUID assignee, String mode, String name) {
		this.assignee = assignee;
		this.mode = mode;
		this.name = name;
	}
}
