package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.rx.SchedulerProvider;

import h.a.a;

import io.reactivex.disposables.CompositeDisposable;

/**
 * newInstance returns a new presenter on every call; there is no shared instance.
 */
public final class EnterEmailOTPPresenterFactory implements a {

    public static <V extends EnterEmailOTPView> EnterEmailOTPPresenter<V> newInstance(BaseView view, SchedulerProvider provider, CompositeDisposable disposable) {
        return new EnterEmailOTPPresenter<>(view, provider, disposable);
    }
}
