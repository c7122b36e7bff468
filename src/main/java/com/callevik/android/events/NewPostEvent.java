/*
 * Holds the newly stored post; getPost returns the object given to the constructor, null included.
 */
package com.callevik.android.events;

import com.callevik.android.models.SPNewsFeedModel;

/**
 * A post that was not stored before has been stored.
 */
public class NewPostEvent {

	SPNewsFeedModel post;

	public NewPostEvent(SPNewsFeedModel post) {
		this.post = post;
	}

	public SPNewsFeedModel getPost() {
		return post;
	}
}
