/*
 * Zooms and pans the image by changing the view's own scale and translation, not an image matrix.
 * Every touch goes to two detectors. The scale detector multiplies the shared scale. The gesture
 * detector pans, passes on taps and resets on a double tap. All changes go through setZoom and
 * clamp, which keep the scale within 1 to 4 and the pan within the overflow of the zoomed view.
 */
package com.callevik.android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that the user can zoom with two fingers (1x to 4x), pan while zoomed, and reset with a
 * double tap. A single tap is passed on as a click.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The current zoom, shared by both detectors; after setZoom it always lies between MIN_SCALE
     * and MAX_SCALE.
     */
    private float scale = MIN_SCALE;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, so it is multiplied onto the
                // current scale: 2 × 1.1 gives 2.2, and 3.5 × 1.5 = 5.25 is cut to 4 by setZoom.
                setZoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Claiming the down event makes handled true in onTouchEvent, so this view keeps
            // getting the rest of the gesture.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Fires only once a double tap is ruled out, so a double tap never also counts as a
            // click.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x there is nothing to pan, and returning false leaves the scroll unhandled.
                if (scale <= MIN_SCALE) {
                    return false;
                }
                // distanceX is the previous position minus the new one, so it is subtracted to
                // make the image follow the finger.
                setTranslationX(clamp(getTranslationX() - distanceX, getWidth()));
                setTranslationY(clamp(getTranslationY() - distanceY, getHeight()));
                return true;
            }
        });
    }

    private void resetZoom() {
        setZoom(MIN_SCALE);
    }

    private void setZoom(float newScale) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
        // A smaller scale shrinks the allowed pan, so the old translation is clamped again; at 1x
        // the limit is 0 and the image returns to its place.
        setTranslationX(clamp(getTranslationX(), getWidth()));
        setTranslationY(clamp(getTranslationY(), getHeight()));
    }

    /** Keeps the zoomed image covering the view: the pan may reach at most the overflow on each side. */
    private float clamp(float translation, int size) {
        // With the pivot at the view's centre, each side overflows by half the extra size: width
        // 1000 at scale 2 gives a limit of 500, so the translation stays within -500..500.
        float limit = size * (scale - 1f) / 2f;
        return Math.max(-limit, Math.min(limit, translation));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // The gesture detector is called first, so it runs on every event even when the scale
        // detector has already handled it.
        handled = gestureDetector.onTouchEvent(event) || handled;
        if (scale > MIN_SCALE && getParent() != null) {
            // While zoomed, the pan belongs to the image and not to a pager around it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Events that neither detector took fall through to the normal image view handling.
        return handled || super.onTouchEvent(event);
    }
}
