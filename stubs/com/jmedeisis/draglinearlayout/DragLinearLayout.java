package com.jmedeisis.draglinearlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Small working replacement of com.jmedeisis:draglinearlayout (not served by the registry): a vertical
 * LinearLayout whose children can be moved up and down by dragging their handle. When the dragged child
 * passes the middle of a neighbour the two change places and the swap listener is told. No animation.
 */
public class DragLinearLayout extends LinearLayout {

    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    private OnViewSwapListener swapListener;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnViewSwapListener(OnViewSwapListener swapListener) {
        this.swapListener = swapListener;
    }

    public void addDragView(View child, View dragHandle) {
        addView(child);
        setViewDraggable(child, dragHandle);
    }

    public void addDragView(View child, View dragHandle, int index) {
        addView(child, index);
        setViewDraggable(child, dragHandle);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setViewDraggable(final View child, View dragHandle) {
        dragHandle.setOnTouchListener(new OnTouchListener() {
            float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getRawY();
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dy = event.getRawY() - lastY;
                        // The child never follows the finger here. The drag distance builds up
                        // until it reaches half the neighbour's height, and then the views change
                        // places at once, whereas the library draws the dragged child under the
                        // touch.
                        if (moveBy(child, dy)) {
                            lastY = event.getRawY();
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
                return false;
            }
        });
    }

    public void removeDragView(View child) {
        removeView(child);
    }

    /** Swaps child with its neighbour once it has been dragged past half of the neighbour's height. */
    private boolean moveBy(View child, float dy) {
        int position = indexOfChild(child);
        int target = dy < 0 ? position - 1 : position + 1;
        if (position < 0 || target < 0 || target >= getChildCount()) return false;
        View other = getChildAt(target);
        if (Math.abs(dy) < other.getHeight() / 2f) return false;
        removeViewAt(position);
        addView(child, target);
        if (swapListener != null) {
            swapListener.onSwap(child, position, other, target);
        }
        return true;
    }
}
