/*
 * Schedules, cancels and evaluates the repeating alarms behind location trackers. scheduleAlarm
 * chooses setAlarm or cancelAlarm from the tracker's state. Both of those build the same
 * PendingIntent through alarmIntent, keyed by requestCode, so a cancel finds exactly what a set
 * created. Each path keeps three things in step: the AlarmManager alarm, the TrackerRegistry entry
 * and the stored row's alarm flag. updateTrackerState, isTarget, isTrackerActiveNow and
 * isTrackingDay decide whether a tracker should run for the logged-in member and at the current
 * moment.
 */
package com.callevik.android.TrackerManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.callevik.android.ApplicationFile;
import com.callevik.android.enums.TrackerState;
import com.callevik.android.helpers.PermissionHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.repository.RepositoryHolder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Alarms of the location trackers. A tracker that is on gets a repeating alarm every
 * {@link ModelTracker#getFrequency()} minutes; each alarm reaches {@link TrackerService}, which
 * records a point while the tracker's hours last and sends the points out.
 */
public class TrackerUtilities {

    /**
     * Set as the intent action, which takes part in PendingIntent matching, unlike the extras
     * below.
     */
    public static final String ACTION_TRACKER_ALARM = "com.png.android.action.TRACKER_ALARM";
    public static final String EXTRA_TRACKER_ID = "TRACKER_ID";
    /**
     * Only added when the tracker has a group, so whoever reads the intent must allow for it being
     * absent.
     */
    public static final String EXTRA_GROUP_ID = "groupId";

    /**
     * Milliseconds per minute; setAlarm multiplies the frequency in minutes by it.
     */
    private static final long ONE_MINUTE = 60 * 1000L;

    /**
     * Same id as the tracker's notifications (ReceiverStopTracker, ReceiverOpenLocationSettings).
     */
    static int requestCode(UUID trackerId) {
        // Hashing the id string gives every call for the same tracker the same request code, which
        // is what lets cancelAlarm match the alarm that setAlarm created.
        return Math.abs(PhoneHelper.sha256(trackerId.toString()).intValue());
    }

    /**
     * Extras are ignored when the system matches pending intents, so a call with or without a
     * group id still finds the same one. FLAG_UPDATE_CURRENT swaps in the new extras, and
     * FLAG_IMMUTABLE stops senders from changing them.
     */
    static PendingIntent alarmIntent(Context context, UUID groupId, UUID trackerId) {
        Intent intent = new Intent(context, TrackerService.class);
        intent.setAction(ACTION_TRACKER_ALARM);
        intent.putExtra(EXTRA_TRACKER_ID, trackerId.toString());
        if (groupId != null) {
            intent.putExtra(EXTRA_GROUP_ID, groupId.toString());
        }
        return PendingIntent.getBroadcast(context, requestCode(trackerId), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Stops the tracker's alarm and takes it out of the registry. The tracker's state is left as
     * it is; its stored row (if any) is marked as having no alarm.
     */
    public static void cancelAlarm(ModelTracker tracker) {
        // requestCode needs the id, so a tracker without one is ignored rather than throwing.
        if (tracker == null || tracker.getTrackerId() == null) {
            return;
        }
        Context context = ApplicationFile.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = alarmIntent(context, tracker.getGroupId(), tracker.getTrackerId());
        // Removes the scheduled repeats; cancelling the PendingIntent on the next line also
        // discards the token itself.
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
        TrackerRegistry.remove(tracker);
        // Only the in-memory flag changes here; this object is not stored, unlike on
        // scheduleAlarm's off path.
        tracker.setIsAlarmActive(false);
        if (tracker.getGroupId() != null) {
            ModelTracker local = tracker.getLocal();
            // The row is only written while its flag is still set, so a second cancel costs no
            // database write.
            if (local != null && local.getIsAlarmActive()) {
                local.setIsAlarmActive(false);
                try {
                    RepositoryHolder.Companion.getOrCreate().getModelTrackerRepository().getDao().update(local);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the tracker, then gives it an alarm when its state is on, or cancels its alarm when
     * it is off.
     */
    public static void scheduleAlarm(ModelTracker tracker) {
        if (tracker == null || tracker.getTrackerId() == null) {
            return;
        }
        // Starts from now, so the first tick comes at once, and setAlarm stores the tracker.
        if (tracker.isTrackerStateOn()) {
            setAlarm(Calendar.getInstance(), tracker);
        } else {
            // cancelAlarm clears the in-memory flag first, so the row stored next records the
            // alarm as inactive.
            cancelAlarm(tracker);
            storeTracker(tracker);
        }
    }

    /**
     * Starts the tracker's repeating alarm at the given time (the first tick comes then, the next
     * ones every frequency minutes), stores the tracker with its alarm marked active and asks for
     * location updates. Setting it again replaces the earlier alarm.
     */
    public static void setAlarm(Calendar startAt, ModelTracker tracker) {
        if (tracker == null || tracker.getTrackerId() == null) {
            return;
        }
        Context context = ApplicationFile.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The frequency is in minutes and at least 1: a frequency of 0 gives 60000 ms, and 15
        // gives 900000 ms.
        long interval = Math.max(1, tracker.getFrequency()) * ONE_MINUTE;
        // RTC_WAKEUP fires at wall-clock time and wakes the device; because the PendingIntent
        // matches any earlier one for this tracker, the old alarm is replaced.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startAt.getTimeInMillis(), interval,
                alarmIntent(context, tracker.getGroupId(), tracker.getTrackerId()));
        // Flagged before storing so the saved row shows the alarm as active.
        tracker.setIsAlarmActive(true);
        storeTracker(tracker);
        TrackerRegistry.register(tracker);
        // Skipped without the location permission; the alarm stays set either way.
        startLocationUpdates();
    }

    /**
     * Works out the tracker's state for the logged-in member: off when the member is not one of
     * the tracker's targets (roles or user ids; no targets means everyone). A scheduled tracker is
     * on for its targets; an on-demand one keeps the state it has locally (it is switched by
     * TRACKER_STARTED / TRACKER_STOPPED), or the one it came with when it is new.
     */
    public static void updateTrackerState(ModelTracker tracker, String type, ModelGroupMember member) {
        if (tracker == null) {
            return;
        }
        // The target check comes first, so a non-target is off whatever its local or incoming
        // state.
        if (!isTarget(tracker, member)) {
            tracker.setTrackerState(TrackerState.OFF.toString());
            return;
        }
        if (tracker.isOnDemand()) {
            // The local copy is only looked up for trackers in a group; without a group, the
            // incoming state is kept.
            ModelTracker local = tracker.getGroupId() != null ? tracker.getLocal() : null;
            if (local != null) {
                tracker.setTrackerState(local.isTrackerStateOn() ? TrackerState.ON.toString() : TrackerState.OFF.toString());
                tracker.setIsAlarmActive(local.getIsAlarmActive());
                if (local.isTrackerStateOn()) {
                    // the start time was set when the tracker was started
                    tracker.setStarttime(local.getStarttime());
                }
            } else {
                // Rewrites the incoming state in enum form. For example, a new on-demand tracker
                // that arrives on and has no local row stays on.
                tracker.setTrackerState(tracker.isTrackerStateOn() ? TrackerState.ON.toString() : TrackerState.OFF.toString());
            }
        } else {
            // Scheduled trackers are on for every target; whether they record at a given moment is
            // decided by isTrackerActiveNow.
            tracker.setTrackerState(TrackerState.ON.toString());
        }
    }

    /**
     * True when the member matches any target, compared case-insensitively against the member's
     * role and the string form of the user id; null entries are skipped. A null member is never a
     * target, even when there are no targets. Example: targets ["Driver"] and role "driver" give
     * true.
     */
    public static boolean isTarget(ModelTracker tracker, ModelGroupMember member) {
        if (member == null) {
            return false;
        }
        ArrayList<String> targets = tracker.getTarget();
        if (targets == null || targets.isEmpty()) {
            return true;
        }
        for (String target : targets) {
            if (target == null) {
                continue;
            }
            if (member.getRole() != null && target.equalsIgnoreCase(member.getRole())) {
                return true;
            }
            if (member.getUserId() != null && target.equalsIgnoreCase(member.getUserId().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the tracker is on, today is one of its days, and the time of day lies in its
     * hours. An on-demand tracker without an end time runs until it is stopped; a tracker without
     * hours runs all day.
     */
    public static boolean isTrackerActiveNow(ModelTracker tracker) {
        if (tracker == null || !tracker.isTrackerStateOn()) {
            return false;
        }
        // The checks run in the order state, day, hours, and the first one that fails decides.
        if (!isTrackingDay(tracker)) {
            return false;
        }
        // When either time is missing the whole day counts, so a single blank bound is treated the
        // same as none.
        if (isBlank(tracker.getStarttime()) || isBlank(tracker.getEndtime())) {
            return true;
        }
        try {
            return tracker.currentTimeLiesBetweenTrackersTime();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The days may come as names ("Monday", "MON") or as java.util.Calendar day numbers
     * (1 = Sunday). No days means every day.
     */
    static boolean isTrackingDay(ModelTracker tracker) {
        // A raw list, since its entries may be numbers or strings.
        ArrayList days = tracker.getDayofweek();
        if (days == null || days.isEmpty()) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_WEEK);
        // Both today's number and its English name use the default time zone, so the two agree.
        String todayName = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date()).toLowerCase(Locale.ENGLISH);
        for (Object day : days) {
            if (day instanceof Number) {
                if (((Number) day).intValue() == today) {
                    return true;
                }
            } else if (day != null) {
                String name = day.toString().trim().toLowerCase(Locale.ENGLISH);
                // Any prefix of two or more letters matches: on a Wednesday "we", "Wed" and
                // "Wednesday" all match, while "w" does not.
                if (name.length() >= 2 && todayName.startsWith(name)) {
                    return true;
                }
                try {
                    // Digits given as text are also taken as day numbers, so on a Wednesday (4)
                    // the string "4" matches.
                    if (Integer.parseInt(name) == today) {
                        return true;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return false;
    }

    static void storeTracker(ModelTracker tracker) {
        try {
            // createOrUpdate inserts the row or replaces it by id. A failure is only printed, so
            // callers carry on as though the tracker were stored.
            RepositoryHolder.Companion.getOrCreate().getModelTrackerRepository().getDao().createOrUpdate(tracker);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Location fixes land in ApplicationFile.lastLocation; the listener is registered on the main
     * thread, and only once the permission is granted.
     */
    static void startLocationUpdates() {
        if (PermissionHelper.hasLocationPermission()) {
            final ApplicationFile applicationFile = ApplicationFile.getInstance();
            applicationFile.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    applicationFile.requestLocationUpdates();
                }
            });
        }
    }

    private static boolean isBlank(String text) {
        // Text that is only whitespace counts as blank.
        return text == null || text.trim().isEmpty();
    }
}
