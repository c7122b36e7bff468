/*
 * Builds a CommentsFragmentPresenter from the given view, scheduler provider and composite
 * disposable; each call returns a new instance.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class CommentsFragmentPresenter_Factory {
  

  public static <V extends CommentsView> CommentsFragmentPresenter<V> newInstance(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
    return new CommentsFragmentPresenter<V>(baseView, schedulerProvider, compositeDisposable);
  }
}
