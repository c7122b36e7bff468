// A plain stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, which no registry here serves):
// the bars of one series; a stacked series names each stack.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private String[] mStackLabels = new String[0];

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Number of values in the biggest stacked bar (1 for plain bars). */
    public int getStackSize() {
        int size = 1;
        for (BarEntry entry : mValues) {
            if (entry.getYVals() != null) {
                size = Math.max(size, entry.getYVals().length);
            }
        }
        return size;
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    public String[] getStackLabels() {
        return mStackLabels;
    }
}
