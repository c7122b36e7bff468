/*
 * Event type built from a ModelAlert that exposes no fields or accessors.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelAlert;

public class AlertReceivedEvent {

    public AlertReceivedEvent(ModelAlert alert) {

    }
}
