/*
 * Carries the updated post, returned unchanged by getPost; null is accepted.
 */
package com.callevik.android.events;

import com.callevik.android.models.SPNewsFeedModel;

/**
 * A stored post has been updated.
 */
public class PostUpdateEvent {

	SPNewsFeedModel post;

	public PostUpdateEvent(SPNewsFeedModel post) {
		this.post = post;
	}

	public SPNewsFeedModel getPost() {
		return post;
	}
}
