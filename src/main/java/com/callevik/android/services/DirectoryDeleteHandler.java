/*
 * Handles a push payload that removes a media directory. It reads "directoryId" and an optional
 * "groupId" from the JSON under "data", deletes the matching local rows, posts a
 * DirectoryChangedEvent and marks the notification processed.
 */
package com.callevik.android.services;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.events.DirectoryChangedEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

public class DirectoryDeleteHandler {
    public static void deleteDirectory(Bundle data){
        String jsonData=(String) data.get("data");
        try {
            HashMap<String, Object> notificationData = ApplicationFile.getInstance().getObjectMapper().readValue(jsonData, HashMap.class);
            String directoryId = (String) notificationData.get("directoryId");
            Object groupId=notificationData.get("groupId");
            // With a groupId, only the row for this directory in that group is deleted; without
            // one, both repository deletes run with the same id and no group restriction.
            if(groupId!=null){
                ModelMediaDirectory modelMediaDirectory=RepositoryHolder.Companion.getInstance().getModelMediaDirectoryRepository().findByUniqueIdAndGroupId(UUID.fromString(directoryId),UUID.fromString(groupId.toString()));
                if(modelMediaDirectory!=null){
                    RepositoryHolder.Companion.getInstance().getModelMediaDirectoryRepository().getDao().delete(modelMediaDirectory);
                }
            }else {
                RepositoryHolder.Companion.getInstance().getModelMediaDirectoryRepository().deleteByUniqueId(UUID.fromString(directoryId));
                RepositoryHolder.Companion.getInstance().getModelMediaDirectoryRepository().deleteByDirectoryId(UUID.fromString(directoryId));
            }
            // The event is posted even when no stored row matched.
            de.greenrobot.event.EventBus.getDefault().post(new DirectoryChangedEvent(directoryId));
            NotificationHelper.markNotificationProcessed(data);
        }catch (IOException ex){
            ex.printStackTrace();
            // Here a parse failure marks the notification processed and a database error does not,
            // the reverse of DirectoryAddedHandler.
            NotificationHelper.markNotificationProcessed(data);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
}
