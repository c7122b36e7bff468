/*
 * Draws each x-axis label of an MPAndroidChart axis as up to three whitespace-separated words, one
 * under another. Each later word moves right and down by one text size, so the words step
 * diagonally from the label's anchor point.
 */
package com.callevik.android.ui.reports;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MultiLineXAxisRenderer extends XAxisRenderer {
    public MultiLineXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        // With text size 10 and label "Net Sales Q1 Total", "Net" is drawn at (x, y), "Sales" at
        // (x+10, y+10) and "Q1" at (x+20, y+20). A fourth word gets no draw call.
        String[] lines = formattedLabel.split("\\s+");
        // A label made only of whitespace splits into an empty array, so the else branch draws it
        // unchanged.
        if (lines.length > 0) {
            Utils.drawXAxisValue(c, lines[0], x, y, mAxisLabelPaint, anchor, angleDegrees);
            if (lines.length > 1)
                Utils.drawXAxisValue(c, lines[1], x + mAxisLabelPaint.getTextSize(), y + mAxisLabelPaint.getTextSize(), mAxisLabelPaint, anchor, angleDegrees);
            if (lines.length > 2)
                Utils.drawXAxisValue(c, lines[2], x + mAxisLabelPaint.getTextSize() * 2, y + mAxisLabelPaint.getTextSize() * 2, mAxisLabelPaint, anchor, angleDegrees);

        } else
            Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);

    }


}
