/*
 * Creates a presenter for the email and password login screen from a view, a scheduler provider
 * and a disposable container, and lets the caller choose the view type.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import javax.inject.Provider;

public final class EmailPasswordLoginPresenterFactory {
  public static <V extends EmailPasswordLoginView>EmailPasswordLoginPresenter<V> newInstance(
      BaseView view, SchedulerProvider schedulerProvider,
      io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new EmailPasswordLoginPresenter<V>(view, schedulerProvider, compositeDisposable);
  }
}
