/*
 * Holds one ModelGroup, returned unchanged by getGroup; null is not rejected.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelGroup;

/**
 * A group has been stored anew from the server.
 */
public class GroupUpdatedEvent {

	ModelGroup group;

	public GroupUpdatedEvent(ModelGroup group) {
		this.group = group;
	}

	public ModelGroup getGroup() {
		return group;
	}
}
