/*
 * Applies a push payload describing a media item. The JSON under "data" is parsed into a
 * ModelMedia and merged into the row with the same mediaId, or stored as a new row, and a
 * DirectoryChangedEvent is posted for its directory. After the notification is marked processed,
 * other users' media that pass the tag filter raise a system notification. Media new to this
 * device may start downloading when the user allows downloads over Wi-Fi or mobile data.
 */
package com.callevik.android.services;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.ApplicationFile;
import com.callevik.android.events.DirectoryChangedEvent;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.chat.search2.ChatSearchFilters;
import com.callevik.android.utils.validation.ValidationUtils;

import java.sql.SQLException;
import java.util.HashMap;

public class MediaUpdateHandler {
    public static void updateMedia(Bundle data){
        String jsonData=(String) data.get("data");
        Log.d("logCatNotification", jsonData);

        try {
            UserSession appState = new UserSession(ApplicationFile.getInstance());
            ModelMedia mediaData = ApplicationFile.getInstance().getObjectMapper().readValue(jsonData, ModelMedia.class);
            // Only the first stored row with this mediaId is used.
            ModelMedia modelMediaFromDb=RepositoryHolder.Companion.getInstance().getModelMediaRepository().getDao().queryBuilder().where().eq("mediaId",mediaData.getMediaId()).queryForFirst();
            MediaAnswer incomingMediaInfo = ModelMedia.getMediaAnswerObject(mediaData.getMediaInfo());
            // For a known item, the stored media info is kept and only the server URL is copied
            // in; it is then marked uploaded at progress 100, so local fields such as the local
            // URI survive.
            if(ValidationUtils.isNotNull(modelMediaFromDb)){
                MediaAnswer mediaAnswerFromDb=ModelMedia.getMediaAnswerObject(modelMediaFromDb.getMediaInfo());
                mediaAnswerFromDb.setUrl(incomingMediaInfo.getUrl());
                mediaAnswerFromDb.setUploaded(true);
                mediaAnswerFromDb.setProgress(100);
                modelMediaFromDb.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswerFromDb, HashMap.class));
                incomingMediaInfo.setLocalUri(mediaAnswerFromDb.getLocalUri());
                modelMediaFromDb.setMediaId(mediaData.getMediaId());
                RepositoryHolder.Companion.getInstance().getModelMediaRepository().getDao().createOrUpdate(modelMediaFromDb);
                de.greenrobot.event.EventBus.getDefault().post(new DirectoryChangedEvent(modelMediaFromDb.getDirectoryId()));
            }else {
                // A new item is tagged with the parent class "modelMedia" and converted back to a
                // map before it is stored.
                incomingMediaInfo.setParentClassForMedia("modelMedia");
                mediaData.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(incomingMediaInfo, HashMap.class));
                RepositoryHolder.Companion.getInstance().getModelMediaRepository().getDao().createOrUpdate(mediaData);
                de.greenrobot.event.EventBus.getDefault().post(new DirectoryChangedEvent(mediaData.getDirectoryId()));
            }
            NotificationHelper.markNotificationProcessed(data);

            //Suppress notification for media added by self
            Boolean filterTag= ChatSearchFilters.getInstance().matchesTag(mediaData.getDirectoryId());
            // getAddedBy and the logged-in user id are used without null checks; a null there
            // throws, and the general catch swallows it after the row has already been saved and
            // marked processed.
            if(!mediaData.getAddedBy().equalsIgnoreCase(appState.getLoggedInUserUuid().toString()) && !ValidationUtils.not(filterTag)){
                NotificationHelper.showMediaAddedNotification(data,mediaData);
            }

            if(ApplicationFile.getInstance().getSessionManager()!=null){
                boolean downloadWiFi= ApplicationFile.getInstance().getSessionManager().isMediaDownloadUsingWifi();
                boolean downloadMobile= ApplicationFile.getInstance().getSessionManager().isMediaDownloadUsingMobileData();
                if(downloadWiFi || downloadMobile){
                    // Downloads start only for items that had no stored row and that carry media
                    // info, so updates to known media never trigger a download here.
                    if(ValidationUtils.isNull(modelMediaFromDb) && ValidationUtils.isNotNull(mediaData.getMediaInfo())){
                        MediaTransferManager.startDownloadIfNeeded(mediaData,ModelMedia.getMediaAnswerObject(mediaData.getMediaInfo()));
                    }
                }
            }
        } catch (SQLException ex) {
            // Only a database error marks the notification processed; any other exception,
            // including a parse failure, leaves it unmarked.
            NotificationHelper.markNotificationProcessed(data);
            ex.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
