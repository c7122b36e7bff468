/*
 * Stores a group received by push notification and announces it. For a sync bundle the group JSON
 * comes from the "miscellaneous" extra; for the "JOINED_GROUP_AS_GUEST" type it comes from "data".
 * Any other bundle only starts a SyncDataJob. On both storing paths the group is saved with
 * chatsLeft set to false and a GroupDeletedEvent is posted with true. A new-group notification is
 * shown unless the logged-in user created the group.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;

import java.io.IOException;
import java.sql.SQLException;

import de.greenrobot.event.EventBus;

public class GroupJoinReceiver {

    public static void handleGroupNotification(Bundle extras, ObjectMapper objectMapper, UserSession userSession) {
        String jsonObject = extras.getString("data");
        Log.d("logCatNotification","notification string:"+jsonObject);
        try {
            if(NotificationHelper.isSyncBundle(extras)) {
                String groupString=(String) extras.get("miscellaneous");
                // A sync bundle without "miscellaneous" saves nothing but still goes through
                // processSyncNotification.
                if(null!=groupString) {
                    ModelGroup group = ApplicationFile.getInstance().getObjectMapper().readValue(groupString, ModelGroup.class);
                    group.setChatsLeft(false);
                    RepositoryHolder.Companion.getInstance().getModelGroupRepository().save(group);
                    EventBus.getDefault().post(new GroupDeletedEvent(group, true));
                    // The creator is not notified about their own group.
                    if (!group.getCreatedBy().equals(userSession.getLoggedInUserUuid())) {
                        NotificationHelper.showNewGroupNotification(extras, group);
                    }
                }
                NotificationHelper.processSyncNotification(extras);
            }
               else if(((String) extras.get("type")).equals("JOINED_GROUP_AS_GUEST"))
                {

                    ModelGroup group = ApplicationFile.getInstance().getObjectMapper().readValue(jsonObject, ModelGroup.class);
                    group.setChatsLeft(false);
                    RepositoryHolder.Companion.getInstance().getModelGroupRepository().save(group);
                    EventBus.getDefault().post(new GroupDeletedEvent(group, true));
                    if (!group.getCreatedBy().equals(userSession.getLoggedInUserUuid())) {
                        NotificationHelper.showNewGroupNotification(extras, group);
                    }
                    // The guest path also finishes with processSyncNotification, like the sync
                    // path, not with markNotificationProcessed.
                    NotificationHelper.processSyncNotification(extras);
                }
            else {
                SyncDataJob.start();
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
