package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.rx.SchedulerProvider;

import h.a.a;

public final class EnterMobileNumberPresenterFactory implements a {
    /**
     * Builds a new presenter on every call; the type parameter is chosen by the caller, and the
     * fragment uses Object.
     */
    public static <V extends Object> EnterMobileNumberPresenter<V> create(BaseView baseView, SchedulerProvider schedulerProvider, io.reactivex.disposables.a disposable) {
        return new EnterMobileNumberPresenter<V>(baseView, schedulerProvider, disposable);
    }
}
