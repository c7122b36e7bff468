/*
 * Adds no behaviour of its own: it only passes the view, scheduler provider and disposable
 * container up, so sendEmailOtp, which the email screen calls, is inherited.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmail;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.login.base.LoginBasePresenter;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public class EnterEmailPresenter<V extends Object> extends LoginBasePresenter<V> {

    public EnterEmailPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }
}
