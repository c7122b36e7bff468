/*
 * Carries a group's background color and image URL as plain strings with no format checks; both
 * stay null until set.
 */
package com.callevik.android.models;

import java.io.Serializable;

/**
 * Pojo class to carry the background color and background image url of a group.
 */
public class GroupDisplayConfiguration implements Serializable {

    /**
     * GroupSettings uses this as the JSON key for this object, so changing it changes which JSON
     * property is bound.
     */
    public static final String JSON_NAME = "groupDisplayConfiguration";
    private static final long serialVersionUID = -6202251102518865950L;
    private String backgroundColor;
    private String backgroundImageUrl;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }
}
