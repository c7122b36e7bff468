/*
 * Builds an ADFSWebviewPresenter from the view, scheduler provider and disposable container, with
 * the type parameter chosen by the caller.
 */
package com.callevik.android.ui.login.adfs;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public final class ADFSWebviewPresenterFactory {
  public static <V extends Object> ADFSWebviewPresenter<V> create(
      BaseView baseView, SchedulerProvider schedulerProvider,
      io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new ADFSWebviewPresenter<>(baseView, schedulerProvider, compositeDisposable);
  }
}
