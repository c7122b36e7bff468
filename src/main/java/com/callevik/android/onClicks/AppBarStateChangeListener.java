/*
 * Turns the app bar's continuous offset callbacks into three states and calls onStateChanged only
 * when the state changes. A subclass reacts to EXPANDED, COLLAPSED or IDLE without tracking
 * offsets itself.
 */
package com.callevik.android.onClicks;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starting at IDLE means a first callback partway through a scroll reports nothing. The first
     * callback at offset 0 reports EXPANDED.
     */
    private State currentState = State.IDLE;

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Worked example with a total scroll range of 200: offset 0 gives EXPANDED, -200 gives
        // COLLAPSED, and -120 gives IDLE. Zero is checked first, so a bar with no scroll range
        // counts as expanded.
        if (verticalOffset == 0) {
            if (currentState != State.EXPANDED) onStateChanged(appBarLayout, State.EXPANDED);
            currentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) onStateChanged(appBarLayout, State.COLLAPSED);
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) onStateChanged(appBarLayout, State.IDLE);
            currentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
