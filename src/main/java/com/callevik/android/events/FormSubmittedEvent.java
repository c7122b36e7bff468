package com.callevik.android.events;

/**
 * Posted when a form answer has been submitted.
 */
public class FormSubmittedEvent {
}
