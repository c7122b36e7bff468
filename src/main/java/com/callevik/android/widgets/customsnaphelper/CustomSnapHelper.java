/*
 * Replaces LinearSnapHelper's centre-only snapping with a gravity-based distance. distanceToSnap
 * measures how far an item's chosen edge or centre is from the list's. Both finding the closest
 * item and computing the final scroll use that distance. Fling targets come from LinearSnapHelper
 * and are then kept within maxFlingItems of the item currently snapped. OrientationHelpers are
 * cached for each layout manager.
 */
package com.callevik.android.widgets.customsnaphelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the items of a list to its start, centre or end, moves at most the given number of items
 * per fling, and scrolls there with the smooth scroller it is given.
 */
public class CustomSnapHelper extends LinearSnapHelper {

    private final SnapGravity gravity;
    private final int maxFlingItems;
    /**
     * May be null, and is used only for layout managers that provide scroll vectors.
     */
    private final RecyclerView.SmoothScroller smoothScroller;

    /**
     * Cached, and rebuilt whenever a different layout manager is passed in.
     */
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    public CustomSnapHelper(SnapGravity gravity, int maxFlingItems, RecyclerView.SmoothScroller smoothScroller) {
        this.gravity = gravity;
        this.maxFlingItems = maxFlingItems;
        this.smoothScroller = smoothScroller;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // A positive distance means the item is past the snap line, so the list scrolls
            // forward by that amount.
            out[0] = distanceToSnap(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToSnap(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Measures along the horizontal axis if the list scrolls that way, and along the vertical
        // axis otherwise.
        OrientationHelper helper = layoutManager.canScrollHorizontally()
                ? getHorizontalHelper(layoutManager) : getVerticalHelper(layoutManager);
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Absolute, so items before and after the snap line compete on distance alone; a tie
            // keeps the earlier child, and an empty list returns null.
            int distance = Math.abs(distanceToSnap(child, helper));
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        View snapView = findSnapView(layoutManager);
        // No clamping when the base class finds no target or no item is laid out.
        if (target == RecyclerView.NO_POSITION || snapView == null) {
            return target;
        }
        int current = layoutManager.getPosition(snapView);
        // Clamps to the current position ± maxFlingItems: current 10, max 2 and target 17 give
        // min(12, 17) = 12, then max(8, 12) = 12.
        return Math.max(current - maxFlingItems, Math.min(current + maxFlingItems, target));
    }

    @Nullable
    @Override
    protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        // The supplied scroller is used only when it exists and the layout manager implements
        // ScrollVectorProvider; otherwise the base class builds one.
        if (smoothScroller != null && layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return smoothScroller;
        }
        return super.createScroller(layoutManager);
    }

    private int distanceToSnap(View view, OrientationHelper helper) {
        switch (gravity) {
            case START:
                // The decorated start edge minus the list's start padding, so 0 means the item
                // lines up with the padded start.
                return helper.getDecoratedStart(view) - helper.getStartAfterPadding();
            case END:
                return helper.getDecoratedEnd(view) - helper.getEndAfterPadding();
            default:
                int childCenter = helper.getDecoratedStart(view) + helper.getDecoratedMeasurement(view) / 2;
                // CENTER, and any other value: padding 16, space 1000, child start 300 and width
                // 200 give 400 - 516 = -116, a scroll of 116 px backward.
                int center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
                return childCenter - center;
        }
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
