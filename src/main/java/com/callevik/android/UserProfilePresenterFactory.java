/*
 * Builds a new UserProfilePresenter from a base view, a scheduler provider and a disposable
 * container. V only fixes the view type the returned presenter is declared with.
 */
package com.callevik.android;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class UserProfilePresenterFactory {
    public static <V extends ContactMediaView>
            UserProfilePresenter<V>
            newInstance(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        return new UserProfilePresenter<>(baseView, schedulerProvider, disposables);
    }
}
