/*
 * Builds an AssignedTaskListPresenter by passing the view, scheduler provider and disposable
 * container straight to its constructor, adding nothing of its own.
 */
package com.callevik.android;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;


public final class AssignedTaskListPresenterFactory {
  public static AssignedTaskListPresenter create(BaseView view, SchedulerProvider schedulerProvider,
      io.reactivex.disposables.CompositeDisposable disposable) {
    return new AssignedTaskListPresenter(view, schedulerProvider, disposable);
  }
}
