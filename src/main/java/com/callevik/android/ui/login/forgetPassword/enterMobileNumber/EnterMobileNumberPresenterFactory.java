/*
 * Static factory that builds an EnterMobileNumberPresenter, passing the view, scheduler provider
 * and disposable container straight to its constructor, with V chosen by the caller.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import javax.inject.Provider;

public final class EnterMobileNumberPresenterFactory {
    public static <V extends Object> EnterMobileNumberPresenter<V> create(BaseView baseView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposable) {
        return new EnterMobileNumberPresenter<V>(baseView, schedulerProvider, disposable);
    }
}
