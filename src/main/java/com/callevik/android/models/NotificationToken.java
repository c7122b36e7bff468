/*
 * Jackson bean holding the three template-placeholder strings exactly as the JSON gives them;
 * nothing here fills the text or checks a placeholder against the template.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A placeholder in a chat text template: "key" stands in the text (a user id for a
 * GROUP_MEMBER mention), "defaultValue" is what to show when nothing better is known.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationToken implements Serializable {
    private static final long serialVersionUID = 1L;
    private String key;
    /**
     * Kept as a free string; nothing here limits it to GROUP_MEMBER or any other set of values.
     */
    private String type;
    private String defaultValue;

    public NotificationToken() {
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
