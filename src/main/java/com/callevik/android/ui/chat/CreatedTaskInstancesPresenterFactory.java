/*
 * Builds a CreatedTaskInstancesPresenter by passing the view, scheduler provider and
 * CompositeDisposable straight to its constructor, with no generic type parameter.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;


@SuppressWarnings("ALL")
public final class CreatedTaskInstancesPresenterFactory {
  public static CreatedTaskInstancesPresenter create(BaseView view,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new CreatedTaskInstancesPresenter(view, schedulerProvider, compositeDisposable);
  }
}
