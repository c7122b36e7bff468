// A plain stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, which no registry here serves):
// the legend of a chart; the chart fills its entries from its data (one per data set, per stack label of a
// stacked bar data set, or per slice of a pie).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private LegendEntry[] mEntries = new LegendEntry[0];
    private boolean mWordWrapEnabled;
    private boolean mDrawInside;
    private LegendDirection mDirection = LegendDirection.LEFT_TO_RIGHT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;

    public enum LegendDirection {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public LegendEntry[] getEntries() {
        return mEntries;
    }

    /** Set by the chart from its data. */
    public void setEntries(java.util.List<LegendEntry> entries) {
        mEntries = entries.toArray(new LegendEntry[0]);
    }

    /**
     * This setting and the alignment and orientation setters below are only stored, since this
     * stub lays out no legend.
     */
    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }

    public void setDrawInside(boolean value) {
        mDrawInside = value;
    }

    public void setDirection(LegendDirection direction) {
        mDirection = direction;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        mVerticalAlignment = value;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        mHorizontalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        mOrientation = value;
    }
}
