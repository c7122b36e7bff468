/*
 * A message object that names a group, one of its forms, and whether that form is new or deleted.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelForm;

import java.util.UUID;

/**
 * A form of a group has been stored anew from the server: isNewForm when it was not stored
 * before, deleted when it has been taken away.
 */
public class FormChangedEvent {

	/**
	 * These fields are package-private and not final; outside the package they are read only
	 * through the getters below.
	 */
	UUID groupId;
	ModelForm form;
	boolean isNewForm;
	boolean deleted;

	public FormChangedEvent(UUID groupId, ModelForm form, boolean isNewForm, boolean deleted) {
		this.groupId = groupId;
		this.form = form;
		this.isNewForm = isNewForm;
		this.deleted = deleted;
	}

	public UUID getGroupId() {
		return groupId;
	}

	public ModelForm getForm() {
		return form;
	}

	public boolean isNewForm() {
		return isNewForm;
	}

	public boolean isDeleted() {
		return deleted;
	}
}
