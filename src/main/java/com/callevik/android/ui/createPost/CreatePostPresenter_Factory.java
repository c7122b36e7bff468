/*
 * Builds a new CreatePostPresenter from a view, a scheduler provider and a disposable container;
 * each call returns a separate instance, and the caller chooses the view type.
 */
package com.callevik.android.ui.createPost;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public final class CreatePostPresenter_Factory {
  public static <V extends CreatePostView> CreatePostPresenter<V> create(
      BaseView baseView,
      SchedulerProvider schedulerProvider,
      io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new CreatePostPresenter<>(baseView, schedulerProvider, compositeDisposable);
  }
}
