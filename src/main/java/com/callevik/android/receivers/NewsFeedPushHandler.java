/*
 * Merges a news-feed push into its dashboard node. It parses the payload into a feed model and
 * appends it to the node's feed list. For feed-type nodes it also stores the post, reconciling it
 * with a local copy kept under its hash, and starts a media download when the settings allow. The
 * node is then saved, announced with a NodeChangedEvent, and the push is marked processed; an
 * unknown node ends the work without marking it.
 */
package com.callevik.android.receivers;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.events.NodeChangedEvent;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.validation.ValidationUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

public class NewsFeedPushHandler {

    public static void handleFeedPush(Bundle intent) {
        String newsfeedJson = (String) intent.get("data");
        try{
            SPNewsFeedModel newsFeedModel = ApplicationFile.getInstance().getObjectMapper().readValue(newsfeedJson, SPNewsFeedModel.class);
            // A missing or malformed nodeId makes UUID.fromString throw an unchecked exception
            // that the catches below do not handle.
            NavigationNode node = RepositoryHolder.Companion.getOrCreate().getModelDashBoardNodeRepository().findByNodeId(UUID.fromString
                    (newsFeedModel.getNodeId()));
            if(ValidationUtils.isNull(node)){
                return;
            }
            // An empty or null list is replaced by a new one-element list, so in both branches the
            // node ends up with this feed appended.
            if(ValidationUtils.isNotEmptyList(node.getNewsFeeds())){
                node.getNewsFeeds().add(newsFeedModel);
            }
            else{
                ArrayList<SPNewsFeedModel> feedList = new ArrayList<>();
                feedList.add(newsFeedModel);
                node.setNewsFeeds(feedList);
            }
            if(node.isFeedType()){
                // The state is set before storing, so every upsert below saves the post as SENT.
                newsFeedModel.setPostState("SENT");
                SPNewsFeedModel feedModel = null;
                try {
                    // A post already stored under its postId is left unchanged: nothing is
                    // upserted and no download starts, even though the feed was still appended to
                    // the node above.
                    if(ValidationUtils.isNull(RepositoryHolder.Companion.getOrCreate().getModelFeedAndPostRepository().getPost(newsFeedModel.getNodeId(), newsFeedModel.getPostId()))) {
                        // a post sent from this device may already be stored under its hash
                        if(ValidationUtils.isNotNull(newsFeedModel.getHash())) {
                            feedModel = RepositoryHolder.Companion.getOrCreate().getModelFeedAndPostRepository().getPost(newsFeedModel.getNodeId(), newsFeedModel.getHash());
                            if(ValidationUtils.isNotNull(feedModel)) {
                                // The copy stored under the hash is deleted and its media info is
                                // carried over, so the post is re-stored under the payload's
                                // postId without losing that media info.
                                SPNewsFeedModel.deletePost(feedModel);
                                newsFeedModel.setMediaInfo(feedModel.getMediaInfo());
                                SPNewsFeedModel.upsertPost(newsFeedModel);
                            }
                            else{
                                SPNewsFeedModel.upsertPost(newsFeedModel);
                            }
                        }
                        else{
                            SPNewsFeedModel.upsertPost(newsFeedModel);
                        }

                        if(ValidationUtils.isNotNull(newsFeedModel.getMediaInfo())){
                            // Either the Wi-Fi or the mobile-data download setting is enough to
                            // start the download here.
                            if(ApplicationFile.getInstance().getSessionManager() != null && (ApplicationFile.getInstance().getSessionManager().isMediaDownloadUsingWifi()
                                    || ApplicationFile.getInstance().getSessionManager().isMediaDownloadUsingMobileData()) &&
                            ValidationUtils.isNotNull(newsFeedModel.getMediaInfo()) ) {
                                MediaTransferManager.startDownloadIfNeeded(newsFeedModel, newsFeedModel.getMediaInfo());
                            }
                        }
                    }
                }
                catch (SQLException ex){
                    // Database errors while storing the post are absorbed here, so the node is
                    // still saved and the push is still marked processed.
                    ex.printStackTrace();
                }
            }
            RepositoryHolder.Companion.getOrCreate().getModelDashBoardNodeRepository().getDao().createOrUpdate(node);
            EventBus.getDefault().post(new NodeChangedEvent(node));
            NotificationHelper.markNotificationProcessed(intent);
        }
        catch (IOException ex){
            ex.printStackTrace();
        } catch (SQLException ex){
            ex.printStackTrace();
        }
    }
}
