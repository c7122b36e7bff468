/*
 * Assigns a ready presenter directly to the full-screen activity's presenter field.
 */
package com.callevik.android.ui.media;

public final class GalleryPresenterInjector {
    public static void injectPresenter(GalleryInFullScreenActivity instance, GalleryInFullScreenPresenter<Object> presenter) {
        instance.presenter = presenter;
    }
}
