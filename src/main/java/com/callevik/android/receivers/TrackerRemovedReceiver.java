/*
 * Removes a tracker named by "trackerId" and "groupId" in the push data. It first clears the
 * tracker state info on the tracker's group, then deletes the tracker row and posts a
 * GroupDeletedEvent.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.ApplicationFile;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class TrackerRemovedReceiver {

    public static void handle(Bundle intent) {
        String dataString = (String) intent.get("data");

        Log.d("logCatNotification", dataString);
        try {
            HashMap<String, Object> map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            UUID trackerId = UUID.fromString((String) map.get("trackerId"));
            UUID groupId = UUID.fromString((String) map.get("groupId"));
            // The tracker must match both ids, and its group is then fetched through the tracker's
            // own group id.
            ModelTracker tracker = RepositoryHolder.Companion.getOrCreate().getModelTrackerRepository().findByGroupIdAndTrackerId(groupId, trackerId);
            if (tracker != null) {
                ModelGroup group = RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().getGroup(tracker.getGroupId());
                if (group != null) {
                    // The group's tracker state is cleared and saved before the tracker row is
                    // deleted.
                    group.setTrackerStateInfo(null);
                    RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().getDao().createOrUpdate(group);
                }
                RepositoryHolder.Companion.getOrCreate().getModelTrackerRepository().getDao().delete(tracker);
            }
            // The event is posted and the notification marked processed even when no tracker
            // matched.
            EventBus.getDefault().post(new GroupDeletedEvent());
            NotificationHelper.markNotificationProcessed(intent);
        } catch (IOException e) {
            // A parse failure sends a debug chat with the raw data and error message and leaves
            // the notification unmarked. An SQLException sends a debug chat and marks it
            // processed.
            ModelChat.sendDebugChat("ReceiverTrackerRemoved :Unable to convert trackerRemoved string data to hashmap, data is : " + dataString + "message : " + e.getLocalizedMessage());
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
            ModelChat.sendDebugChat("ReceiverTrackerRemoved :Unable to delete tracker with data : " + dataString);
            NotificationHelper.markNotificationProcessed(intent);
        }
    }
}
