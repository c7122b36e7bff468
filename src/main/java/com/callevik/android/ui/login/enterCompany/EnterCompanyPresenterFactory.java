/*
 * Builds an EnterCompanyPresenter from its three dependencies without injection, and the caller
 * picks the view type V.
 */
package com.callevik.android.ui.login.enterCompany;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;

public final class EnterCompanyPresenterFactory {

    /**
     * Each call returns a new presenter; nothing is cached.
     */
    public static <V extends EnterCompanyView> EnterCompanyPresenter<V> create(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new EnterCompanyPresenter<V>(baseView, schedulerProvider, compositeDisposable);
    }
}
