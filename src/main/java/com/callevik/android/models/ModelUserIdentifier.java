/*
 * Plain Jackson bean pairing a user's UUID with a display name; the empty constructor and setters
 * let the mapper fill it property by property, and unknown JSON properties are skipped instead of
 * failing the parse.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * The user an entity status (delivered, seen...) belongs to: id and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUserIdentifier implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until the mapper or a caller sets it; nothing here checks it.
     */
    private java.util.UUID userId;
    private String name;

    public ModelUserIdentifier() {
    }

    public java.util.UUID getUserId() {
        return this.userId;
    }

    public void setUserId(java.util.UUID userId) {
        this.userId = userId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
