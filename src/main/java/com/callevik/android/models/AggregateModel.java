/*
 * Serializable bean for one aggregated value, storing a key, a display title, a formula string and
 * an aggregation name as plain strings.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class AggregateModel implements java.io.Serializable {
    /**
     * These values are case-sensitive strings: SUM holds "sum" in lowercase, while the others
     * match their constant names, so comparisons must use the exact text.
     */
    public static String AVG = "AVG";
    public static String COUNT = "COUNT";
    public static String DISTINCT_COUNT = "DISTINCT_COUNT";
    public static String NONE = "NONE";
    public static String SUM = "sum";
    public static String VALUE = "VALUE";

    private static final long serialVersionUID = 5210023063752465336L;
    /**
     * Holds any string; nothing in this class restricts it to the constants above.
     */
    private String aggregation;
    private String formula;
    private String key;
    private String title;

    public String getAggregation() {
        return this.aggregation;
    }

    public String getFormula() {
        return this.formula;
    }

    public String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAggregation(final String aggregation) {
        this.aggregation = aggregation;
    }

    public void setFormula(final String formula) {
        this.formula = formula;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
