package com.callevik.android.custom.components.carouselview;

import android.view.View;

/**
 * Callback that creates the View shown at a carousel position.
 */
public interface ViewFactory {

    /**
     * Creates the View for the given position.
     * @param position The position of the View being requested.
     */
    View createView(int position);
}
