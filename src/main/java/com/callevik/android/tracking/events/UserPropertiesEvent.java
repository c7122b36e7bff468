/*
 * Wraps a user-property map that the trackers forward. toString renders each entry as "(key,
 * value)," in map iteration order, so {plan=pro} gives "(plan, pro),". A null map gives an empty
 * string.
 */
package com.callevik.android.tracking.events;

import java.util.HashMap;
import java.util.Map;

public class UserPropertiesEvent {
    private final HashMap<String, String> properties;

    public UserPropertiesEvent(HashMap<String, String> properties) {
        this.properties = properties;
    }

    public HashMap<String, String> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        String value = "";

        if (properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                value = value.concat("("+entry.getKey()+", "+entry.getValue()+"),");
            }
        }

        return value;
    }
}
