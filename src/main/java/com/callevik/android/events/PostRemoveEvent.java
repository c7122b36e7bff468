/*
 * Holds the deleted post row as it was; getPost returns that object unchanged.
 */
package com.callevik.android.events;

import com.callevik.android.models.SPNewsFeedModel;

/**
 * A stored post has been deleted; holds the row that was deleted.
 */
public class PostRemoveEvent {

	SPNewsFeedModel post;

	public PostRemoveEvent(SPNewsFeedModel post) {
		this.post = post;
	}

	public SPNewsFeedModel getPost() {
		return post;
	}
}
