/*
 * Replaces its run of text with a rounded rectangle as wide as the text plus one corner radius on
 * each side, and draws the text inset by that radius.
 */
package com.callevik.android.widgets.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a pill: a rounded rectangle in the background colour with the text in the
 * text colour, padded by the corner radius on each side.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;
    private final int cornerRadius;

    public RoundedBackgroundSpan(int backgroundColor, int textColor, int cornerRadius) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Text 50.4 px wide with radius 8 reserves 50 + 16 = 66 px; fm is left unchanged, so the
        // line height stays the same.
        return Math.round(paint.measureText(text, start, end)) + 2 * cornerRadius;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        float width = paint.measureText(text, start, end) + 2 * cornerRadius;
        // Covers the line from its top to its bottom.
        RectF rect = new RectF(x, top, x + width, bottom);
        // The paint is shared with the rest of the text, so its colour is restored at the end.
        int oldColor = paint.getColor();
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + cornerRadius, y, paint);
        paint.setColor(oldColor);
    }
}
