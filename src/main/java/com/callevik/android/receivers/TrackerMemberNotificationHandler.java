/*
 * Applies a tracker membership push to the locally stored tracker and its alarm. The "data" JSON
 * becomes a ModelTracker; if its group is not stored or the logged-in user is not a member of it,
 * the tracker's alarm is cancelled and the tracker deleted. Otherwise
 * TrackerUtilities.updateTrackerState adjusts it for the bundle's "type" and the logged-in member,
 * after which it is saved and its alarm scheduled. Every path, including a parse failure, marks
 * the notification processed.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.ApplicationFile;
import com.callevik.android.TrackerManager.TrackerUtilities;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;

public class TrackerMemberNotificationHandler {

    public static void handleTrackerMemberNotification(Bundle notificationBundle) {
        ModelTracker notificationTracker = null;
        String blob = (String) notificationBundle.get("data");
        Log.d("logCatNotification",blob);
        // The bundle's "type" is read once here and later passed to updateTrackerState.
        String type = notificationBundle.getString("type");
        try {
            notificationTracker = ApplicationFile.getInstance().getObjectMapper()
                    .readValue(blob, ModelTracker.class);

        } catch (IOException exception) {
            PhoneHelper.logError(new Exception("could not deserialize the notification data of notification type - " + notificationBundle
                    .getString("type") + " having data " + blob, exception));
            exception.printStackTrace();
            NotificationHelper.markNotificationProcessed(notificationBundle);
            return;
        }
        // The group check runs on the parsed tracker, so even when the group is gone the tracker
        // can still cancel its own alarm and delete itself.
        ModelGroup group = RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().findById(notificationTracker.getGroupId());
        if (group == null) {
            TrackerUtilities.cancelAlarm(notificationTracker);
            notificationTracker.delete();
            NotificationHelper.markNotificationProcessed(notificationBundle);
            return;
        }
        ModelGroupMember loggedInMember = RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository()
                .findMember(group.getGroupId(), ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid());
        // The logged-in user is not a member of the group, so the tracker is removed exactly as
        // for a missing group.
        if (loggedInMember == null) {
            TrackerUtilities.cancelAlarm(notificationTracker);
            notificationTracker.delete();
            NotificationHelper.markNotificationProcessed(notificationBundle);
            return;
        }
        // The state is updated before save and scheduleAlarm, so the stored tracker and the
        // scheduled alarm both use the new state.
        TrackerUtilities.updateTrackerState(notificationTracker, type, loggedInMember);
        notificationTracker.save();
        TrackerUtilities.scheduleAlarm(notificationTracker);
        NotificationHelper.markNotificationProcessed(notificationBundle);
    }
}
