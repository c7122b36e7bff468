/*
 * Two aggregation modes, each tied to the integer code that persists it: EXPANDED is 0 and
 * COLLAPSED is 1.
 */
package com.callevik.android.enums;

/**
 * Whether a two-dimension chart shows every pair of keys (EXPANDED) or one bar per first key
 * (COLLAPSED). intValue is what the query stores; the toggle flips it between 0 and 1.
 */
public enum ChartAggregationType {
    EXPANDED(0),
    COLLAPSED(1);

    public final int intValue;

    ChartAggregationType(int intValue) {
        this.intValue = intValue;
    }
}
