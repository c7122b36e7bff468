package com.callevik.android.ui.alerts.rta;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Builds a new presenter on each call.
 */
public final class RealTimeAlertsPresenterFactory {
    public static <V> RealTimeAlertsPresenter<V> newInstance(
            BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new RealTimeAlertsPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
