package com.callevik.android;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.rx.SchedulerProvider;

import h.a.a;

public final class AssignedTaskListPresenterFactory implements a {
  public static AssignedTaskListPresenter create(BaseView view, SchedulerProvider schedulerProvider,
      io.reactivex.disposables.a disposable) {
    return new AssignedTaskListPresenter(view, schedulerProvider, disposable);
  }
}
