/*
 * Serializable key made of three UUIDs (an answer id, a group id and a form schema id), set either
 * through the three-argument constructor or through the setters.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.UUID;

public class AnswerIdentifier implements Serializable {
	/**
	 * uniquely identifies the position of an answer
	 */
	private static final long serialVersionUID = 7594243752018773638L;
	private UUID formAnswerId;

	private UUID groupId;
	private UUID formSchemaId;

	public AnswerIdentifier() {}
	
	public UUID getFormAnswerId() {
		return formAnswerId;
	}

	public UUID getFormSchemaId() {
		return formSchemaId;
	}

	public UUID getGroupId() {
		return groupId;
	}

	public void setFormAnswerId(UUID formAnswerId) {
		this.formAnswerId = formAnswerId;
	}

	public void setFormSchemaId(UUID formSchemaId) {
		this.formSchemaId = formSchemaId;
	}

	public void setGroupId(UUID groupId) {
		this.groupId = groupId;
	}

	/**
	 * Arguments go in answer, group, schema order, and all three are stored as given, null
	 * included.
	 */
	public AnswerIdentifier(UUID answerid, UUID groupid, UUID formSchemaId) {
		this.formAnswerId = answerid;
		this.groupId = groupid;
		this.formSchemaId = formSchemaId;
	}
}
