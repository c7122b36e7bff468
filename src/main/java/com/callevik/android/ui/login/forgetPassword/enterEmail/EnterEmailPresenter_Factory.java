package com.callevik.android.ui.login.forgetPassword.enterEmail;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.rx.SchedulerProvider;

import h.a.a;

/**
 * Builds the presenter from the view, scheduler provider and disposable container passed in.
 */
public final class EnterEmailPresenter_Factory implements a {
  public static <V extends Object> EnterEmailPresenter<V> newInstance(BaseView dataManager,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.a compositeDisposable) {
    return new EnterEmailPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
  }
}
