/*
 * Static helper that builds an unshared presenter from its three collaborators, with the view type
 * inferred at the call site.
 */
package com.callevik.android.ui.chat.mycreatedtask;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Builds a new presenter on each call.
 */
public final class MyCreatedTaskPresenterFactory {
    public static <V extends MyCreatedTaskView> MyCreatedTaskPresenter<V> newInstance(
            BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        // Each call makes a separate instance, so two callers never share presenter state or its
        // disposables.
        return new MyCreatedTaskPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
