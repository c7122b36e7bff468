/*
 * Gives any view a rounded-rectangle outline covering its full bounds, with the corner radius
 * scaled to the screen density.
 */
package com.callevik.android.widgets;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline with rounded corners over the whole view, so a view that clips to its outline shows
 * rounded corners.
 */
public class RoundedOutlineProvider2 extends ViewOutlineProvider {

    private static final float CORNER_RADIUS_DP = 8f;

    @Override
    public void getOutline(View view, Outline outline) {
        // The radius is 8 dp in pixels, worked out again on each call; at density 3 it is 24 px.
        float radius = CORNER_RADIUS_DP * view.getResources().getDisplayMetrics().density;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
