package com.callevik.android.ui.login.adfs;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.rx.SchedulerProvider;

/**
 * Creates a new presenter on every call; no instance is cached.
 */
public final class ADFSWebviewPresenterFactory implements h.a.a {
  public static <V extends Object> ADFSWebviewPresenter<V> create(
      BaseView baseView, SchedulerProvider schedulerProvider,
      io.reactivex.disposables.a compositeDisposable) {
    return new ADFSWebviewPresenter<>(baseView, schedulerProvider, compositeDisposable);
  }
}
