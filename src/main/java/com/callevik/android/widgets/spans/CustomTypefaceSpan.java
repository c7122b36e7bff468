/*
 * Sets a typeface on the paint for both measuring and drawing, so widths match what is drawn. It
 * also fakes any bold or italic that the old typeface had and the new one lacks.
 */
package com.callevik.android.widgets.spans;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in the given typeface, keeping any bold or italic style the text already
 * has that the typeface lacks.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint, typeface);
    }

    private static void apply(Paint paint, Typeface typeface) {
        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as style 0.
        int oldStyle = old == null ? 0 : old.getStyle();
        // Keeps the old style bits the new typeface lacks: old BOLD_ITALIC (3) with a BOLD (1)
        // typeface leaves 2, so only the skew is faked.
        int missing = oldStyle & ~typeface.getStyle();
        if ((missing & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((missing & Typeface.ITALIC) != 0) {
            // A negative skew slants the text to the right, standing in for italic.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
