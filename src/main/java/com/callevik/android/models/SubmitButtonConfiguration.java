package com.callevik.android.models;

import com.callevik.android.localization.LocalisationUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * The look of a form's submit button: its text ("altText", localised), font and colours as "#rrggbb".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubmitButtonConfiguration implements Serializable {
    private static final long serialVersionUID = 1L;
    private String altText;
    private String fontSize;
    private String fontWeight;
    private String fontColor;
    private String backgroundColor;
    private java.util.HashMap<String, java.util.HashMap<String, Object>> localisationMap;

    public SubmitButtonConfiguration() {
    }

    public String getAltText() {
        return this.altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public String getFontSize() {
        return this.fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontWeight() {
        return this.fontWeight;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public String getFontColor() {
        return this.fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public java.util.HashMap<String, java.util.HashMap<String, Object>> getLocalisationMap() {
        return this.localisationMap;
    }

    public void setLocalisationMap(java.util.HashMap<String, java.util.HashMap<String, Object>> localisationMap) {
        this.localisationMap = localisationMap;
    }

    @com.fasterxml.jackson.annotation.JsonIgnore
    public String getLocalisedAltText() {
        return LocalisationUtils.getLocalizedValue(this.localisationMap, "altText", String.class, this.altText);
    }

}
