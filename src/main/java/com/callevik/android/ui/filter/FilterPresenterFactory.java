/*
 * Builds a FilterPresenter by passing the given view, scheduler provider and composite disposable
 * straight to its constructor, typed by the caller's V.
 */
package com.callevik.android.ui.filter;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class FilterPresenterFactory {
  public static <V extends Object> FilterPresenter<V> create(BaseView f2iBaseView,
      SchedulerProvider f2iSchedulerProvider, CompositeDisposable f2icompositeDisposable) {
    return new FilterPresenter<V>(f2iBaseView, f2iSchedulerProvider, f2icompositeDisposable);
  }
}
