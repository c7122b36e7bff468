package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import h.a.a;

@SuppressWarnings("ALL")
public final class ActivityChatScreenPresenterFactory implements a {
  /**
   * Each call builds a new presenter; nothing is cached.
   */
  public static <V extends Object> ActivityChatScreenPresenter<V> create(BaseView view,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.a compositeDisposable) {
    return new ActivityChatScreenPresenter<>(view, schedulerProvider, compositeDisposable);
  }
}
