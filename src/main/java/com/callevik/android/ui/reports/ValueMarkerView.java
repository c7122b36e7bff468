/*
 * Popup drawn over a tapped chart value, showing the x value through the axis formatter it was
 * given and the y value to one decimal place, centred above the point.
 */
package com.callevik.android.ui.reports;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.png.android.R;

import java.text.DecimalFormat;

public class ValueMarkerView extends MarkerView {
    private final TextView valueTextView;
    private final ValueFormatter valueFormatter;
    private final DecimalFormat decimalFormat;

    public ValueMarkerView(Context context, ValueFormatter formatter) {
        super(context, R.layout.marker_content);
        this.valueFormatter = formatter;
        valueTextView = (TextView) findViewById(R.id.tvContent);

        // The optional integer digits mean 12.34 prints "12.3" but 0.5 prints ".5".
        decimalFormat = new DecimalFormat("###.0");

    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height, so the marker sits centred just
        // above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry entrada, Highlight highlight) {
        String xLabel = valueFormatter.getFormattedValue(entrada.getX());
        valueTextView.setText(String.format("x: %s, y: %s", xLabel, decimalFormat.format(entrada.getY())));
        super.refreshContent(entrada, highlight);
    }
}
