/*
 * Removes a news-feed post named by "postId" and "nodeId" in the JSON under "data", then hands the
 * bundle to NotificationHelper.processSyncNotification.
 */
package com.callevik.android.services;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;

public class PostDeleteHandler {
    public static void deletePost(Bundle data){
        String jsonData=(String) data.get("data");
        try {
            HashMap<String, Object> notificationData = ApplicationFile.getInstance().getObjectMapper().readValue(jsonData, HashMap.class);
            // Jackson returns null when the payload is the JSON literal null, and in that case
            // nothing is done.
            if(notificationData!=null){
                String postId = (String) notificationData.get("postId");
                String nodeId = (String) notificationData.get("nodeId");
                try {
                    SPNewsFeedModel modelSPNewsFeed = RepositoryHolder.Companion.getInstance().getModelFeedAndPostRepository().findPost(nodeId, postId);
                    if(modelSPNewsFeed!=null){
                        SPNewsFeedModel.deletePost(modelSPNewsFeed);
                    }

                    // processSyncNotification runs even when the post is not stored locally, but
                    // not when the lookup or delete throws SQLException.
                    NotificationHelper.processSyncNotification(data);
                }catch (SQLException ex){
                    ex.printStackTrace();
                }
            }

        } catch (IOException e) {
            // A payload that cannot be parsed is dropped without being marked or synced.
            return;
        }
    }
}
