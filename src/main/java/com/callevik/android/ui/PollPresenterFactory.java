/*
 * Creates a PollPresenter from a view, a scheduler provider and a disposable container, with V set
 * by the caller's target type.
 */
package com.callevik.android.ui;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public final class PollPresenterFactory {

    public static <V> PollPresenter<V> create(BaseView view,
                                              SchedulerProvider schedulerProvider,
                                              io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new PollPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
