/*
 * Applies a group update notification to the stored group. The passed ObjectMapper parses "data"
 * into a ModelGroup, and its localisation map, localised name, type and settings are copied onto
 * the stored copy. The stored group is then written with createOrUpdate, and a GroupUpdatedEvent
 * and a GroupChangedEvent are posted carrying it.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.events.GroupChangedEvent;
import com.callevik.android.events.GroupUpdatedEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;

import java.io.IOException;
import java.sql.SQLException;

import de.greenrobot.event.EventBus;

public class GroupUpdateReceiver {

    public static void handleGroupUpdate(Bundle extras, ObjectMapper objectMapper, UserSession userSession) {
        String jsonObject = extras.getString("data");
        Log.d("logCatNotification","notification string:"+jsonObject);
        try {
            ModelGroup group = objectMapper.readValue(jsonObject, ModelGroup.class);
            ModelGroup existingGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(group.getGroupId());

            // Only these four values come from the incoming group; every other field keeps its
            // stored value. The stored name is set from the incoming localised name.
            if (null != existingGroup) {
                existingGroup.setLocalisationMap(group.getLocalisationMap());
                existingGroup.setName(group.getLocalisedName());
                existingGroup.setType(group.getType());
                existingGroup.setSettings(group.getSettings());
            }
            RepositoryHolder.Companion.getInstance().getModelGroupRepository().getDao().createOrUpdate(existingGroup);
            EventBus.getDefault().post(new GroupUpdatedEvent(existingGroup));
            GroupChangedEvent groupEvent = new GroupChangedEvent(existingGroup);
            EventBus.getDefault().post(groupEvent);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            NotificationHelper.markNotificationProcessed(extras);
        }
    }

}
