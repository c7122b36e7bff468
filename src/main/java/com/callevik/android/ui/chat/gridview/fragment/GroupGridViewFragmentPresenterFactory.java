/*
 * Static factory that constructs a GroupGridViewFragmentPresenter from a view, a scheduler
 * provider and a CompositeDisposable. V is bounded by GroupGridViewFragmentView, but the view
 * argument is typed only as BaseView, so nothing here ties the two together.
 */
package com.callevik.android.ui.chat.gridview.fragment;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Builds a new presenter on each call.
 */
public final class GroupGridViewFragmentPresenterFactory {
    public static <V extends GroupGridViewFragmentView> GroupGridViewFragmentPresenter<V> create(
            BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new GroupGridViewFragmentPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
