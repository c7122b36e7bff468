/*
 * Carries the changed group; getGroup returns the same object that was passed in.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelGroup;

/**
 * A group's name, type or settings have changed.
 */
public class GroupChangedEvent {

	ModelGroup group;

	public GroupChangedEvent(ModelGroup group) {
		this.group = group;
	}

	public ModelGroup getGroup() {
		return group;
	}
}
