/*
 * Holds one SPNewsFeedModel, stored as given by the constructor and returned by getNewsFeed.
 */
package com.callevik.android.events;

import com.callevik.android.models.SPNewsFeedModel;

public class NewsFeedHolder {

    private SPNewsFeedModel newsFeed;

    public NewsFeedHolder(SPNewsFeedModel sensorPod) {
        newsFeed = sensorPod;
    }

    public SPNewsFeedModel getNewsFeed() {
        return newsFeed;
    }
}
