/*
 * Presenter for the phone-number screen that adds nothing of its own; its constructor only passes
 * the view, scheduler provider and disposable container on to LoginBasePresenter.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.login.base.LoginBasePresenter;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public class EnterMobileNumberPresenter<V extends Object> extends LoginBasePresenter<V> {

    public EnterMobileNumberPresenter(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable disposable) {
        super(baseView, schedulerProvider, disposable);
    }

}
