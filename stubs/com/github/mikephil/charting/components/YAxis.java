// A plain stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, which no registry here serves):
// a vertical axis, on the left or right side.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }
}
