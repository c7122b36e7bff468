/*
 * Supplies ViewOutlineProvider subclasses. The view system calls getOutline when it needs the
 * outline, and each call turns the dp settings into pixels using that view's screen density.
 */
package com.callevik.android.widgets;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline providers that give views rounded corners; a view that clips to its outline (or casts
 * a shadow from it) then shows them.
 */
public class RoundedCorners {

    /**
     * Rounded outline inset from the view's edges.
     * Arguments, in dp: the inset on every side, the corner radius, and how far the outline reaches
     * below the view's bottom edge (so that its shadow shows under it).
     */
    public static class RoundedOutlineProvider extends ViewOutlineProvider {

        private final int insetDp;
        private final int radiusDp;
        private final int bottomOverhangDp;

        public RoundedOutlineProvider(int insetDp, int radiusDp, int bottomOverhangDp) {
            this.insetDp = insetDp;
            this.radiusDp = radiusDp;
            this.bottomOverhangDp = bottomOverhangDp;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // For density 2, inset 4, radius 8, overhang 2 and a 100 by 50 view: the inset is 8 px
            // and the overhang 4 px, giving the rectangle (8, 8, 92, 46) with radius 16 px.
            float density = view.getResources().getDisplayMetrics().density;
            int inset = Math.round(insetDp * density);
            int overhang = Math.round(bottomOverhangDp * density);
            // The radius stays a float and is not rounded, unlike the inset and overhang.
            outline.setRoundRect(inset, inset, view.getWidth() - inset,
                    view.getHeight() - inset + overhang, radiusDp * density);
        }
    }

    /**
     * Rounded corners over the whole view.
     */
    public static class RoundedOutlineProvider2 extends com.callevik.android.widgets.RoundedOutlineProvider2 {
    }
}
