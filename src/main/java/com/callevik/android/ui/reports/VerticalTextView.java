/*
 * Shows text turned a quarter turn counter-clockwise, so it reads upward: measuring swaps the
 * width and height constraints, and drawing rotates the canvas about the bottom-left corner.
 */
package com.callevik.android.ui.reports;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text reads from bottom to top, for the y-axis titles of the charts.
 */
public class VerticalTextView extends AppCompatTextView {

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Measured as if lying on its side: the width and height trade places. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the height spec as the width lets the parent's vertical room limit the line
        // length.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        canvas.save();
        // With the rotate that follows, a layout point (x, y) lands at (y, height − x), so the
        // line starts at the bottom edge and runs up.
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }
}
