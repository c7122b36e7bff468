/*
 * Holds a Serializable styling rule for a column: a condition string with the background color,
 * font size and font color to apply. All four are plain text that this class neither parses nor
 * evaluates.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class ConditionalFormat implements Serializable {

    private static final long serialVersionUID = 4824830734015492269L;

    private String bgColor;
    private String condition;
    private String fontSize;
    private String fontColor;

    public String getBgColor() {
        return bgColor;
    }

    public String getCondition() {
        return condition;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Arguments run bgColor, condition, fontSize, fontColor. All four are String, so swapping two
     * of them still compiles and fails silently.
     */
    public ConditionalFormat(String bgColor, String condition, String fontSize, String fontColor) {
        this.bgColor = bgColor;
        this.condition = condition;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
    }

    public ConditionalFormat() {
    }
}
