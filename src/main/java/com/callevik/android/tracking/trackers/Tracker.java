package com.callevik.android.tracking.trackers;

/**
 * Base abstract class for a tracker.
 * @param <E> Type of the accepted event.
 */
public abstract class Tracker<E> {
}
