package com.callevik.android.events;

/**
 * Posted when the form screen closes.
 */
public class FormClosedEvent {
}
