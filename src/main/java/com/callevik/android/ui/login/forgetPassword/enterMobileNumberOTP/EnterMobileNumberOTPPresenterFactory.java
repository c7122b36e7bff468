/*
 * Creates an EnterMobileNumberOTPPresenter from a view, a scheduler provider and a composite
 * disposable. The type parameter only fixes the presenter's view type, which is inferred where the
 * call is made.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.login.base.LoginView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import javax.inject.Provider;

public final class EnterMobileNumberOTPPresenterFactory {
  public static <V extends EnterMobileNumberOTPView & LoginView> EnterMobileNumberOTPPresenter<V> newInstance(
      BaseView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new EnterMobileNumberOTPPresenter<>(view, schedulerProvider, compositeDisposable);
  }
}
