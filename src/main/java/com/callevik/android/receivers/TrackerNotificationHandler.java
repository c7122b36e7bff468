/*
 * Starts or stops a tracker from a push. After parsing the "data" JSON into a ModelTracker, it
 * cancels the tracker's alarm and deletes it when the group or the logged-in user's membership is
 * missing. A TRACKER_STARTED type switches the tracker ON, resets an on-demand tracker's start
 * time to the current local time, saves it and sets an alarm only if none is active. Any other
 * type cancels the alarm, queues a batch job for unsent tracker data and an end-of-day distance
 * job on the primary JobManager, then saves the tracker with its alarm flag cleared.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.birbit.android.jobqueue.JobManager;
import com.callevik.android.ApplicationFile;
import com.callevik.android.TrackerManager.TrackerUtilities;
import com.callevik.android.Jobs.JobEndOFDayDistance;
import com.callevik.android.Jobs.JobSendTrackerBatch;
import com.callevik.android.enums.TrackerState;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.TrackerData;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class TrackerNotificationHandler {

    public static void handleTrackerNotification(Bundle notificationBundle) {
        ModelTracker notificationTracker = null;
        String blob = (String) notificationBundle.get("data");
        Log.d("logCatNotification",blob);
        String type = notificationBundle.getString("type");
        try {
            notificationTracker = ApplicationFile.getInstance().getObjectMapper()
                    .readValue(blob, ModelTracker.class);
        } catch (IOException exception) {
            // A parse failure is reported through PhoneHelper.logError with the type and the raw
            // payload, then acknowledged before returning.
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
        // Any type other than exactly TRACKER_STARTED, compared case-sensitively, takes the stop
        // path below.
        if (type.equals("TRACKER_STARTED")) {
            notificationTracker.setTrackerState(TrackerState.ON.toString());
            //we need to correct the actual start time
            if (notificationTracker.isOnDemand()) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // Start time is stored as four digits HHmm with zero padding: at 9:05 hour 9
                // becomes "09" and minute 5 becomes "05", giving "0905"; at 14:30 the result is
                // "1430".
                notificationTracker.setStarttime(
                        ((hour < 10) ? "0" + hour : hour) + "" + ((minute < 10) ? "0" + minute : minute));
            }
            // Saved before the alarm check, so the new state and start time are stored even when
            // an alarm is already active.
            notificationTracker.save();
            // Only a tracker without an active alarm gets one, so a repeated TRACKER_STARTED does
            // not set a second alarm; the current time is passed as the Calendar.
            if (!notificationTracker.getIsAlarmActive())
                TrackerUtilities.setAlarm(Calendar.getInstance(), notificationTracker);
        } else {
            //we need to plan the sending of batches when the tracker state is off
            TrackerUtilities.cancelAlarm(notificationTracker);
            // Unsent rows for this group and tracker are handed to one JobSendTrackerBatch; the
            // cast requires the repository to return an ArrayList.
            ArrayList<TrackerData> unsentData = (ArrayList<TrackerData>) RepositoryHolder.Companion.getOrCreate()
                    .getModelTrackerDataRepository()
                    .findUnsentByGroupIdAndTrackerId(notificationTracker.getGroupId(), notificationTracker.getTrackerId());
            // Both jobs go to the primary JobManager and are only queued here, so they run after
            // this method returns.
            JobManager jobManager = ApplicationFile.getInstance().getPrimaryJobManager();
            if (unsentData != null && unsentData.size() > 0) {
                JobSendTrackerBatch sendTrackerBatch = new JobSendTrackerBatch(group, notificationTracker, unsentData);
                jobManager.addJob(sendTrackerBatch);
            }
            // A second query, without the unsent filter, supplies the rows for
            // JobEndOFDayDistance.
            ArrayList<TrackerData> endOfDayData = (ArrayList<TrackerData>) RepositoryHolder.Companion.getOrCreate()
                    .getModelTrackerDataRepository()
                    .findByGroupIdAndTrackerId(notificationTracker.getGroupId(), notificationTracker.getTrackerId());
            // A null or empty result queues no job, so a tracker stopped with no recorded data
            // only has its alarm cleared.
            if (endOfDayData != null && endOfDayData.size() > 0) {
                JobEndOFDayDistance jobEndOFDayDistance = new JobEndOFDayDistance(notificationTracker, group, endOfDayData);
                jobManager.addJob(jobEndOFDayDistance);
            }
            // The alarm flag is cleared and saved after cancelAlarm, so the next TRACKER_STARTED
            // passes the alarm check and sets a fresh alarm.
            notificationTracker.setIsAlarmActive(false);
            notificationTracker.save();
        }
        // Reached by both branches; each early return above marks the notification itself.
        NotificationHelper.markNotificationProcessed(notificationBundle);
    }
}
