package com.callevik.android.ui.alerts.rta;

/**
 * Sets the activity's presenter field directly; this must run before the activity uses it.
 */
public final class RealTimeAlertsInjector {
    public static void inject(RealTimeAlertsActivity activity, RealTimeAlertsPresenter<Object> presenter) {
        activity.presenter = presenter;
    }
}
