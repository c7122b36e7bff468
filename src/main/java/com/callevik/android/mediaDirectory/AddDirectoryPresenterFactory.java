/*
 * Builds a new AddDirectoryPresenter for any AddDirectoryView subtype, passing the view, scheduler
 * provider and disposables straight to the constructor; each call returns a fresh instance.
 */
package com.callevik.android.mediaDirectory;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class AddDirectoryPresenterFactory {
  public static <V extends AddDirectoryView> AddDirectoryPresenter<V> create(BaseView view,
      SchedulerProvider schedulerProvider,
      CompositeDisposable disposables) {
    return new AddDirectoryPresenter<V>(view, schedulerProvider, disposables);
  }
}
