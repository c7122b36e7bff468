/*
 * Carries one string value in a public field that receivers read directly.
 */
package com.callevik.android;

/**
 * Event carrying one text value (the profile image URL when posted after a photo change).
 */
public class LabelHolder {

    public String label;

    public LabelHolder(String label) {
        this.label = label;
    }
}
