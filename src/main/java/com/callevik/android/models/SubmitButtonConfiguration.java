/*
 * Adds the button text and its per-language map to the inherited style fields; getLocalisedAltText
 * combines the two when asked, while the raw altText and the map stay as the JSON gave them.
 */
package com.callevik.android.models;

import com.callevik.android.localization.LocalisationUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The look of a form's submit button: its text ("altText", localised), font and colours as "#rrggbb".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubmitButtonConfiguration extends TextStyleConfig {
    private static final long serialVersionUID = 1L;
    private String altText;
    private java.util.HashMap<String, java.util.HashMap<String, Object>> localisationMap;

    public SubmitButtonConfiguration() {
    }

    public String getAltText() {
        return this.altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public java.util.HashMap<String, java.util.HashMap<String, Object>> getLocalisationMap() {
        return this.localisationMap;
    }

    public void setLocalisationMap(java.util.HashMap<String, java.util.HashMap<String, Object>> localisationMap) {
        this.localisationMap = localisationMap;
    }

    /**
     * JsonIgnore keeps this computed value out of written JSON and stops Jackson from treating it
     * as a "localisedAltText" property. It passes the map, the key "altText", String.class and the
     * plain altText to LocalisationUtils.getLocalizedValue and returns what that gives back.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    public String getLocalisedAltText() {
        return LocalisationUtils.getLocalizedValue(this.localisationMap, "altText", String.class, this.altText);
    }

}
