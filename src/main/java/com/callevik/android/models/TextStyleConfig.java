/*
 * Base bean for the style configurations: subclasses inherit the four properties, so Jackson reads
 * fontSize, fontWeight, fontColor and backgroundColor the same way for each. Values stay raw
 * strings and nothing here parses sizes or colours, so a malformed colour passes through
 * unchanged. Each subclass keeps its own serialVersionUID alongside this one.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * Font size, weight, and colours as "#rrggbb": the style part that the answer-preview and button configurations share.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TextStyleConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fontSize;
    private String fontWeight;
    private String fontColor;
    private String backgroundColor;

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
}
