/*
 * Builds an ActivityChatScreenPresenter by passing the view, scheduler provider and
 * CompositeDisposable straight to its constructor. The type parameter V only sets the generic type
 * of the returned presenter.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;


@SuppressWarnings("ALL")
public final class ActivityChatScreenPresenterFactory {
  public static <V extends Object> ActivityChatScreenPresenter<V> create(BaseView view,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new ActivityChatScreenPresenter<>(view, schedulerProvider, compositeDisposable);
  }
}
