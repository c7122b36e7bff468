package com.callevik.android.custom.components.carouselview;

import android.widget.ImageView;

/**
 * Callback that binds an image to the ImageView shown at a carousel position.
 */
public interface ImageBinder {

    /**
     * Binds the image for the given position.
     * @param position The position of the View being requested.
     * @param imageView The view that will display the image
     */
    void bindImage(int position, ImageView imageView);
}
