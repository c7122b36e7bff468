/*
 * Builds an EntityStatusPresenter from a view, a scheduler provider and a disposable container,
 * with the presenter's view type fixed by the caller's type argument.
 */
package com.callevik.android.ui.entityStatus;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public final class EntityStatusPresenterFactory {

  public static <V extends EntityStatusView> EntityStatusPresenter<V> create(
      BaseView view, SchedulerProvider schedulerProvider,
      io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new EntityStatusPresenter<>(view, schedulerProvider, compositeDisposable);
  }
}
