/*
 * Stops a group's location tracker from a notification action. It parses the tracker and group ids
 * from the intent and cancels the tracker's notification. When the tracker exists locally, it also
 * cancels the tracker's alarm and posts a GroupDeletedEvent.
 */
package com.callevik.android.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callevik.android.TrackerManager.TrackerUtilities;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.repository.RepositoryHolder;

import de.greenrobot.event.EventBus;

import java.util.UUID;

public class ReceiverStopTracker
        extends BroadcastReceiver
{
    @Override
    public void onReceive(Context c, Intent i) {
        String modelTrackerString = i.getStringExtra("TRACKER_ID");
        String groupIdString = i.getStringExtra("groupId");
        // Both extras must be valid UUID strings; otherwise UUID.fromString throws before the
        // notification is cancelled.
        UUID modelTracker = UUID.fromString(modelTrackerString);
        UUID groupId = UUID.fromString(groupIdString);
        // The id is derived from TRACKER_ID the same way the location-settings receiver derives
        // it, so either action dismisses the same notification.
        int notificationId = Math.abs(PhoneHelper.sha256(modelTrackerString).intValue());
        android.util.Log.d("notificationId", "notification id is " + notificationId);
        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);

        RepositoryHolder.Companion repositoryHolder = RepositoryHolder.Companion;
        ModelTracker tracker;
        tracker = repositoryHolder.getOrCreate().getModelTrackerRepository().findByGroupIdAndTrackerId(groupId,modelTracker);
        if (tracker != null) {
            TrackerUtilities.cancelAlarm(tracker);
            EventBus.getDefault().post(new GroupDeletedEvent());
        }
    }
}
