/*
 * Assigns the given presenter to a ReportDataActivity's presenter field.
 */
package com.callevik.android.ui.reports;

public final class ReportPresenterInjector {

    public static void injectPresenter(
            ReportDataActivity instance,
            ReportPresenter<ReportView> presenter) {
        instance.presenter = presenter;
    }

}
