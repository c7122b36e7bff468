/*
 * Builds an InitializingScreenPresenter from the view, scheduler provider and composite
 * disposable, inferring its view type from the caller's target type.
 */
package com.callevik.android.ui.login.initializingScreen;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public final class InitializingScreenPresenterFactory {
  public static <V extends InitializingScreenView> InitializingScreenPresenter<V> newInstance(BaseView view,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new InitializingScreenPresenter<>(view, schedulerProvider, compositeDisposable);
  }
}
