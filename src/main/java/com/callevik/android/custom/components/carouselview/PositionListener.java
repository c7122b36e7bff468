package com.callevik.android.custom.components.carouselview;

/**
 * Callback for the carousel's displayed position.
 */
public interface PositionListener {

    /**
     * Listener to get the position of the view displayed in carousel.
     * */
    void onPositionSelected(int pos);

}
