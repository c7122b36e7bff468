/*
 * Carries one SPNewsFeedModel reference, set once in the constructor and read through getNewsFeed.
 */
package com.callevik.android.events;

import com.callevik.android.models.SPNewsFeedModel;

public class NewsFeedRef {

    private SPNewsFeedModel newsFeed;

    public NewsFeedRef(SPNewsFeedModel newsFeed) {
        this.newsFeed = newsFeed;
    }

    public SPNewsFeedModel getNewsFeed() {
        return newsFeed;
    }
}
