/*
 * Turns an AnalyticsEvent into its full name plus an Android Bundle holding its properties as
 * strings.
 */
package com.callevik.android.analytics.events;

import android.os.Bundle;

import java.util.Map;

public class EventBundle {
    public final String name;
    public final Bundle bundle;

    public EventBundle(AnalyticsEvent event) {
        name = event.event.getFullName();
        bundle = new Bundle();
        if (event.properties != null && event.properties.size() > 0) {
            for (final Map.Entry<String, Object> entry: event.properties.entrySet()) {
                try {
                    // String.valueOf turns a null value into "null" and 3 into "3"; an entry that
                    // throws is skipped.
                    bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                } catch (Exception ignored) {
                }
            }
        }
    }
}
