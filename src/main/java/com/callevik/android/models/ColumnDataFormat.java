/*
 * Holds number display settings for a column: a format string, an expression, a locale and a
 * rounding mode. ColumnData keeps one as its numberFormat, and both are Serializable so they
 * travel together.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties
public class ColumnDataFormat implements Serializable {

    private static final long serialVersionUID = -4564441737123378003L;

    /**
     * Names the rounding modes for roundOff; the setter accepts any string and does not check it
     * against these.
     */
    public static final String ROUND_OFF_CEILING = "CEILING";
    public static final String ROUND_OFF_FLOOR = "FLOOR";
    public static final String ROUND_OFF_NEAREST = "NEAREST";

    private String format;
    private String exp;
    private String locale;
    private String roundOff;

    public ColumnDataFormat() {
    }

    public String getExp() {
        return exp;
    }

    public String getFormat() {
        return format;
    }

    public String getLocale() {
        return locale;
    }

    public String getRoundOff() {
        return roundOff;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setRoundOff(String roundOff) {
        this.roundOff = roundOff;
    }

    /**
     * Assigns all four fields exactly as given, with no validation and no defaults.
     */
    public ColumnDataFormat(String format, String exp, String locale, String roundOff) {
        this.format = format;
        this.exp = exp;
        this.locale = locale;
        this.roundOff = roundOff;
    }
}
