package com.callevik.android.listeners;

/**
 * Callbacks for scale, position and selection changes; mood arrives as an int.
 */
public interface BrushListener {
    void onScaleChanged(float scale);
    void onPositionChanged(int itemPosition);
    void onItemSelected(int mood);
}
