package com.callevik.android.events;

/**
 * Posted when a form answer has been saved as a draft.
 */
public class FormDraftedEvent {
}
