/*
 * Keeps no state: each call builds a separate presenter, and callers share only what they pass in,
 * such as one CompositeDisposable.
 */
package com.callevik.android;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Builds a new group member presenter for the given view, scheduler provider and disposables on
 * each call.
 */
public final class ActivityGroupMemberPresenterFactory {
    public static <V extends AuthState> ActivityGroupMemberPresenter<V> newInstance(
            BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        return new ActivityGroupMemberPresenter<>(baseView, schedulerProvider, disposables);
    }
}
