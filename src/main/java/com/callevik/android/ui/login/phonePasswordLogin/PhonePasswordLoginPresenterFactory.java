/*
 * Builds a PhonePasswordLoginPresenter from a view, a scheduler provider and a disposable
 * container. The caller picks the view type V through the generic parameter, and the factory adds
 * no state of its own.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import javax.inject.Provider;

public final class PhonePasswordLoginPresenterFactory {

  public static <V extends PhonePasswordLoginView> PhonePasswordLoginPresenter<V> create(
      BaseView baseView, SchedulerProvider schedulerProvider,
      io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new PhonePasswordLoginPresenter<>(baseView, schedulerProvider, compositeDisposable);
  }
}
