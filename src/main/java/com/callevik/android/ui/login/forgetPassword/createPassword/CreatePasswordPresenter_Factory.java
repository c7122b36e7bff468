/*
 * Creates a CreatePasswordPresenter by passing the view, scheduler provider and disposable
 * container straight to its constructor, with the view type chosen by the caller.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import javax.inject.Provider;

public final class CreatePasswordPresenter_Factory {
  public static <V extends CreatePasswordView> CreatePasswordPresenter<V> newInstance(
      BaseView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new CreatePasswordPresenter<V>(view, schedulerProvider, compositeDisposable);
  }
}
