package com.callevik.android.TrackerManager;

import com.callevik.android.models.ModelTracker;
import com.callevik.android.repository.RepositoryHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The trackers whose alarm is running in this process, by tracker id. TrackerUtilities adds a
 * tracker when it sets its alarm and takes it out when it cancels it.
 */
public class TrackerRegistry {

    private static final Map<UUID, ModelTracker> activeTrackers = new ConcurrentHashMap<>();

    static void register(ModelTracker tracker) {
        if (tracker != null && tracker.getTrackerId() != null) {
            activeTrackers.put(tracker.getTrackerId(), tracker);
        }
    }

    static void remove(ModelTracker tracker) {
        if (tracker != null && tracker.getTrackerId() != null) {
            activeTrackers.remove(tracker.getTrackerId());
        }
    }

    public static boolean isRegistered(UUID trackerId) {
        return trackerId != null && activeTrackers.containsKey(trackerId);
    }

    public static List<ModelTracker> getActiveTrackers() {
        return new ArrayList<>(activeTrackers.values());
    }

    /**
     * Stops the tracker: its alarm is cancelled and it leaves the registry. A null tracker (not
     * found locally) is ignored.
     */
    public static void unregister(ModelTracker tracker) {
        if (tracker == null) {
            return;
        }
        TrackerUtilities.cancelAlarm(tracker);
    }

    /**
     * Stops every tracker of the group, the stored ones and those only in the registry. The rows
     * stay; the callers delete them when the group or the membership goes.
     */
    public static void stopCallevikTracking(UUID groupId) {
        if (groupId == null) {
            return;
        }
        List<ModelTracker> trackers = RepositoryHolder.Companion.getOrCreate().getModelTrackerRepository().findByGroupId(groupId);
        if (trackers != null) {
            for (ModelTracker tracker : trackers) {
                TrackerUtilities.cancelAlarm(tracker);
            }
        }
        for (ModelTracker tracker : getActiveTrackers()) {
            if (groupId.equals(tracker.getGroupId())) {
                TrackerUtilities.cancelAlarm(tracker);
            }
        }
    }
}
