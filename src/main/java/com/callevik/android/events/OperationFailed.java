package com.callevik.android.events;

/**
 * Posted when a background download fails.
 */
public class OperationFailed {
}
