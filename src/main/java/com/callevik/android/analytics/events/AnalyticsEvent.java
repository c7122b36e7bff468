/*
 * Pairs an Event with an optional property map, held by reference and null when only the Event is
 * given; EventBundle and EventJson read both fields to build their output.
 */
package com.callevik.android.analytics.events;

import java.util.HashMap;

public class AnalyticsEvent {
    public final Event event;
    public final HashMap<String, Object> properties;

    public AnalyticsEvent(Event event) {
        this.event = event;
        this.properties = null;
    }

    public AnalyticsEvent(Event event, HashMap<String, Object> properties) {
        this.event = event;
        this.properties = properties;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("");
        builder.append("Event Name: ").append(event.name);
        if (properties != null) {
            // No separator follows the name, so the result looks like "Event Name: send{Mode=x}".
            return builder.append(properties.toString()).toString();
        }
        return builder.toString();
    }
}
