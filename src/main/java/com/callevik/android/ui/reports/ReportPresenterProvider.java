/*
 * Builds a ReportPresenter for any ReportView subtype from a base view, a scheduler provider and
 * an RxJava CompositeDisposable. Each call returns a new instance.
 */
package com.callevik.android.ui.reports;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public final class ReportPresenterProvider {

    public static <V extends ReportView> ReportPresenter<V> providePresenter(
            BaseView baseView, 
            SchedulerProvider schedulerProvider,
            io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new ReportPresenter<V>(baseView, schedulerProvider, compositeDisposable);
    }

}
