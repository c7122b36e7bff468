/*
 * Builds an EnterEmailPresenter by handing the view, scheduler provider and disposable container
 * to its constructor; whoever calls it fixes the type parameter.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmail;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import javax.inject.Provider;

public final class EnterEmailPresenter_Factory {
  public static <V extends Object> EnterEmailPresenter<V> newInstance(BaseView view,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new EnterEmailPresenter<V>(view, schedulerProvider, compositeDisposable);
  }
}
