// A plain stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, which no registry here serves):
// the horizontal axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    protected float mLabelRotationAngle = 0f;

    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }
}
