/*
 * Two constants, ON and OFF, for a tracker's tracking state.
 */
package com.callevik.android.enums;

/**
 * Whether location tracking is running for a tracker.
 */
public enum TrackerState {
    ON,
    OFF
}
