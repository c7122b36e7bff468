/*
 * Static factory that constructs a GroupGridViewActivityPresenter from a view, a scheduler
 * provider and a CompositeDisposable. The caller picks the type parameter V, and nothing ties it
 * to the view argument.
 */
package com.callevik.android.ui.chat.gridview;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Builds a new presenter on each call.
 */
public final class GroupGridViewActivityPresenterFactory {
    public static <V> GroupGridViewActivityPresenter<V> newInstance(
            BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new GroupGridViewActivityPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
