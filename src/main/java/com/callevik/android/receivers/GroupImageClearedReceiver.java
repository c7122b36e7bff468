/*
 * Clears the stored image URL of the group named in a push, then posts a GroupUpdateEvent2 of type
 * GROUP that carries the group id.
 */
package com.callevik.android.receivers;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.events.GroupUpdateEvent2;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class GroupImageClearedReceiver {

    public static void handle(Bundle intent) {
        String dataString = (String) intent.get("data");
        try {
            HashMap<String, String> map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            String groupId = map.get("groupId");
            ModelGroup group = RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().getGroup(UUID.fromString(groupId));
            // When no group matches, nothing is written and no event is posted.
            if (group != null) {
                group.setImageUrl(null);
                RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().getDao().createOrUpdate(group);
                GroupUpdateEvent2 groupUpdateEvent = new GroupUpdateEvent2("GROUP", null, groupId);
                EventBus.getDefault().post(groupUpdateEvent);
            }
        } catch (IOException | SQLException e) {
            e.printStackTrace();
        }
        // This call sits after the try block, so the notification is marked processed even after a
        // parse or database failure.
        NotificationHelper.markNotificationProcessed(intent);
    }
}
