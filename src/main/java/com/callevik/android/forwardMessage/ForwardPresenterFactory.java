/*
 * Builds a ForwardPresenter from a view, a scheduler provider and a disposable container. V is
 * bounded only by Object, so any view type argument is accepted.
 */
package com.callevik.android.forwardMessage;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class ForwardPresenterFactory {
  public static <V extends Object> ForwardPresenter<V> create(final BaseView baseView,
      final SchedulerProvider schedulerProvider, final CompositeDisposable compositeDisposable) {
    return new ForwardPresenter<>(baseView, schedulerProvider, compositeDisposable);
  }
}
