package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import h.a.a;

@SuppressWarnings("ALL")
public final class CreatedTaskInstancesPresenterFactory implements a {
  /**
   * Each call builds a new presenter. Unlike the other factories, this one is not generic.
   */
  public static CreatedTaskInstancesPresenter create(BaseView view,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.a compositeDisposable) {
    return new CreatedTaskInstancesPresenter(view, schedulerProvider, compositeDisposable);
  }
}
