/*
 * Draws two things under the tabs it lays out: a colored indicator that follows the selected tab,
 * and a full-width bottom border. setSelectedPosition records the selected index and how far the
 * scroll has moved toward the next tab, then invalidates the view. onDraw uses that offset to
 * slide the indicator's edges toward the next tab and blend its color toward the next tab's color.
 * Colors come from a custom TabColorizer when one is set. Otherwise they come from the built-in
 * colorizer, which cycles through a color array.
 */
package com.callevik.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A {@link LinearLayout} which visualizes the position and selection state offset of the tabs
 * laid out within.
 */
class SlidingTabStrip extends LinearLayout {

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

    private final SimpleTabColorizer defaultColorizer;
    private SlidingTabLayout.TabColorizer customColorizer;

    private int selectedIndex;
    private float positionOffset;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, so without this the indicator and border are never
        // drawn.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;
        // The border color is the theme foreground at alpha 0x26, which is 38 of 255, about 15%
        // opacity.
        final int defaultBottomBorderColor = withAlpha(themeForegroundColor, (byte) 0x26);

        defaultColorizer = new SimpleTabColorizer();
        defaultColorizer.setIndicatorColors(DEFAULT_SELECTED_INDICATOR_COLOR);

        // Dips are scaled by screen density and truncated to int. For example, the indicator's 3
        // dips at density 2.0 become 6 pixels. A border of 0 dips gives a rectangle with no
        // height.
        bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        selectedIndicatorPaint = new Paint();
    }

    /**
     * Weights color1 by ratio and color2 by the remainder. For example, ratio 0.25 with red
     * channels 200 and 0 gives 50. Alpha is dropped, so the result is opaque.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    void setSelectedPosition(int position, float positionOffset) {
        selectedIndex = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer tabColorizer) {
        customColorizer = tabColorizer;
        invalidate();
    }

    /**
     * With the custom colorizer cleared, onDraw falls back to the default colorizer holding these
     * colors.
     */
    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null
                ? customColorizer : defaultColorizer;
        // Skips the indicator when there are no tabs or the index is past the last tab.
        if (childCount > 0 && selectedIndex < childCount) {
            View selectedTitle = getChildAt(selectedIndex);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedIndex);

            // Interpolates only while scrolling toward a next tab that exists.
            if (positionOffset > 0f && selectedIndex < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedIndex + 1);
                if (color != nextColor) {
                    // nextColor is weighted by the offset, so an offset of 0 keeps the current
                    // color and 1 reaches the next tab's color.
                    color = blendColors(nextColor, color, positionOffset);
                }
                View nextTitle = getChildAt(selectedIndex + 1);
                // The edges move linearly. For example, an offset of 0.5 from a left edge of 0
                // toward a next left edge of 200 gives 100.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }
            selectedIndicatorPaint.setColor(color);
            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        final int width = getWidth();
        // The border is drawn last, across the whole width, so it covers the indicator's bottom
        // rows wherever they overlap.
        canvas.drawRect(0, height - bottomBorderThickness, width, height, bottomBorderPaint);
    }

    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33b5e5;

    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;

    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;

        @Override
        public final int getIndicatorColor(int position) {
            // Cycles through the colors by position. For example, with two colors, position 3 uses
            // the second one.
            return indicatorColors[position % indicatorColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }
    }
}
