/*
 * Turns an AnalyticsEvent into its full name plus a JSON string of its properties, made by the
 * app's shared Jackson ObjectMapper when one exists.
 */
package com.callevik.android.analytics.events;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ApplicationFile;

public class EventJson {
    public final String name;
    public String json;

    public EventJson(AnalyticsEvent event) {
        this.name = event.event.getFullName();
        if (event.properties != null) {
            final ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            if (objectMapper != null) {
                try {
                    json = objectMapper.writeValueAsString(event.properties);
                } catch (JsonProcessingException e) {
                    // If serialization fails, json stays null, as it does when properties is null.
                    e.printStackTrace();
                }
            } else {
                json = event.properties.toString();
            }
        }
    }

    @Override
    public String toString() {
        // With json null this gives "{ event: chat_send }".
        return "{ event: " + name + ((json != null) ? (", " + json) : "") + " }";
    }
}
