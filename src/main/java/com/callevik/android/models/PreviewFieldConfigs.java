/*
 * Jackson bean for one field's preview style; it repeats the font fields of TextStyleConfig
 * instead of extending it, so it has no background colour.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * How one answer field ("key") is previewed in the chat bubble of a form: whether its title shows, and its font.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PreviewFieldConfigs implements Serializable {
    private static final long serialVersionUID = 1L;
    private String key;
    /**
     * Boxed, so it is null when the JSON omits it; a caller that unboxes it must handle null
     * first.
     */
    private Boolean showTitle;
    private String fontSize;
    private String fontWeight;
    private String fontColor;

    public PreviewFieldConfigs() {
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Needed because Jackson only picks up an "is" getter on its own for a primitive boolean;
     * without it this Boolean would not be read or written as "showTitle".
     */
    @com.fasterxml.jackson.annotation.JsonProperty("showTitle")
    public Boolean isShowTitle() {
        return this.showTitle;
    }

    public void setShowTitle(Boolean showTitle) {
        this.showTitle = showTitle;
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
}
