package com.callevik.android;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import h.a.a;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Builds a new profile presenter for the given view, scheduler provider and disposables on each
 * call.
 */
public final class UserProfilePresenterFactory implements a {
    public static <V extends ContactMediaView>
            UserProfilePresenter<V>
            create(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        return new UserProfilePresenter<>(baseView, schedulerProvider, disposables);
    }
}
