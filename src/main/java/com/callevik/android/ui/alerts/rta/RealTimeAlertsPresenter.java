package com.callevik.android.ui.alerts.rta;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter of the real-time alerts screen; the alert list itself is loaded by its fragment.
 */
public class RealTimeAlertsPresenter<V> extends BasePresenter<V> {

    public RealTimeAlertsPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }
}
