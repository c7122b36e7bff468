/*
 * Immutable pair of display texts: both fields are final and set only by the constructor, so a
 * value cannot change after a token is built from it.
 */
package com.callevik.android.models;

import java.io.Serializable;

/**
 * One chosen value of a multi-value field as a token shows it: the primary text and, when there
 * is one, a secondary text beside it. Serializable so the token field can keep its tokens across
 * a state save.
 */
public class MultiValue implements Serializable {

    /**
     * The constructor does not check this for null.
     */
    private final String primary;
    private final String secondary;

    public MultiValue(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public String getPrimary() {
        return primary;
    }

    /**
     * Null when the value has no secondary text.
     */
    public String getSecondary() {
        return secondary;
    }
}
