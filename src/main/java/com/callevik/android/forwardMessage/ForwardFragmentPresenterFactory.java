/*
 * Builds a ForwardFragmentPresenter from a view, a scheduler provider and a disposable container,
 * letting the caller pick the view type V, which must extend ForwardView.
 */
package com.callevik.android.forwardMessage;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class ForwardFragmentPresenterFactory {
  public static <V extends ForwardView> ForwardFragmentPresenter<V> create(final BaseView baseView,
      final SchedulerProvider schedulerProvider, final CompositeDisposable compositeDisposable) {
    return new ForwardFragmentPresenter<>(baseView, schedulerProvider, compositeDisposable);
  }
}
