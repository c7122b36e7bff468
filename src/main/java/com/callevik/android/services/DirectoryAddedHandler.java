/*
 * Handles a push payload announcing a new media directory. It parses the JSON under "data" into a
 * ModelMediaDirectory, stores it unless that directory already exists for its group, and posts a
 * DirectoryChangedEvent so listeners can refresh. It then marks the notification processed and,
 * when the group and session manager are available, adds a local "NOTIFICATION" chat entry to that
 * group. A system notification is shown only for directories added by another user that pass the
 * chat date filter.
 */
package com.callevik.android.services;

import android.os.Bundle;
import android.util.Log;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.events.DirectoryChangedEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.chat.search2.ChatSearchFilters;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.UUID;

public class DirectoryAddedHandler {
    public static void addDirectory(Bundle data){
        String jsonData=(String) data.get("data");
        Log.d("logCatNotification", jsonData);
        UserSession appState = new UserSession(ApplicationFile.getInstance());

        try {
            ModelMediaDirectory mediaDirectory = ApplicationFile.getInstance().getObjectMapper().readValue(jsonData, ModelMediaDirectory.class);
            // The lookup uses both the directory id and the group id, so a repeated delivery of
            // the same payload does not create a second row; a malformed directoryId makes
            // UUID.fromString throw IllegalArgumentException, which is not one of the two
            // exceptions caught below.
            ModelMediaDirectory mediaDirectoryFromDB = RepositoryHolder.Companion.getInstance().getModelMediaDirectoryRepository().findByUniqueIdAndGroupId(UUID.fromString(mediaDirectory.getDirectoryId()), mediaDirectory.getGroupId());
            if (mediaDirectoryFromDB == null) {
                RepositoryHolder.Companion.getInstance().getModelMediaDirectoryRepository().getDao().create(mediaDirectory);
            }

            // The event is posted even when the row already existed, so views refresh on a
            // duplicate delivery as well.
            de.greenrobot.event.EventBus.getDefault().post(new DirectoryChangedEvent(mediaDirectory.getDirectoryId()));
            NotificationHelper.markNotificationProcessed(data);
            //post a chat message about the new directory in its group
            ModelGroup modelGroup =RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(mediaDirectory.getGroupId());
            if(modelGroup!=null){
                if(ApplicationFile.getInstance().getSessionManager()!=null){
                    // The chat entry is attributed to the logged-in user and uses the localized
                    // "new directory" string as its text.
                    ModelChat modelChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid(), modelGroup.getGroupId(), ApplicationFile.getInstance().getAppContext().getString(R.string.a_new_directory_is_added), "NOTIFICATION");
                    RepositoryHolder.Companion.getInstance().getModelChatRepository().createChat(modelChat);
                }
            }

            //Suppress notification for directories added by self
            String fromSender=(String) data.get("fromSender");
            // Both the sender id and the local user id must be present, otherwise no notification
            // is shown.
            if(ValidationUtils.isNotNull(fromSender) && ValidationUtils.isNotNull(appState.getLoggedInUserUuid())){
                Boolean selfMessage=fromSender.equalsIgnoreCase(appState.getLoggedInUserUuid().toString());
                Boolean filterDate=ChatSearchFilters.getInstance().matchesDate(mediaDirectory.getGroupId().toString());
                // The sender is compared case-insensitively with the logged-in user id, and the
                // notification appears only when they differ and ValidationUtils.not(filterDate)
                // is false.
                if(!selfMessage && !ValidationUtils.not(filterDate) ) {
                    NotificationHelper.showDirectoryAddedNotification(data,mediaDirectory);
                }
            }

        } catch (SQLException ex) {
            // A database error still marks the notification processed, while an IOException from
            // parsing leaves it unmarked.
            NotificationHelper.markNotificationProcessed(data);
            ex.printStackTrace();
        }catch (IOException ex){
            ex.printStackTrace();
        }

    }
}
