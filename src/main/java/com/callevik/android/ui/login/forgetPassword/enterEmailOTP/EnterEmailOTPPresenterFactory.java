/*
 * Builds an EnterEmailOTPPresenter from a view, a scheduler provider and a disposable container;
 * the view type parameter is taken from the caller's target type.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;

public final class EnterEmailOTPPresenterFactory {

    public static <V extends EnterEmailOTPView> EnterEmailOTPPresenter<V> newInstance(BaseView view, SchedulerProvider provider, CompositeDisposable disposable) {
        return new EnterEmailOTPPresenter<>(view, provider, disposable);
    }
}
