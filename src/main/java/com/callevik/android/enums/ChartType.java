/*
 * Four chart kinds, each with a stored integer code and a display label; fromInt maps a stored
 * code back to its kind.
 */
package com.callevik.android.enums;

/**
 * The chart a form query is drawn as. intValue is what the query stores; toString() is the
 * label of the chart-type spinner.
 */
public enum ChartType {
    BAR(0, "Bar"),
    LINE(1, "Line"),
    TABLE(2, "Table"),
    PIE(3, "Pie");

    public final int intValue;
    private final String label;

    ChartType(int intValue, String label) {
        this.intValue = intValue;
        this.label = label;
    }

    /**
     * The type stored as value; an unknown value gives BAR, the first choice.
     */
    public static ChartType fromInt(int value) {
        // Linear scan over the four constants: fromInt(2) gives TABLE, while fromInt(7) matches
        // none and falls through to the default.
        for (ChartType type : values()) {
            if (type.intValue == value) {
                return type;
            }
        }
        return BAR;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
