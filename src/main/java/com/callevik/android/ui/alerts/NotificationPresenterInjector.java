/*
 * Assigns the given NotificationPresenter to the fragment's presenter field.
 */
package com.callevik.android.ui.alerts;

public final class NotificationPresenterInjector {

    public static void injectPresenter(
        NotificationFragment andView,
        NotificationPresenter<NotificationView> presenter)
    {
        andView.presenter = presenter;
    }
}
