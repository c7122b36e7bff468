/*
 * Builds a ChatListPresenter by passing the view, scheduler provider and CompositeDisposable
 * straight to its constructor. V, bounded by ChatView, only sets the returned presenter's generic
 * type.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;


@SuppressWarnings("ALL")
public final class ChatListPresenterFactory {
  public static <V extends ChatView> ChatListPresenter<V> create(BaseView view,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new ChatListPresenter<>(view, schedulerProvider, compositeDisposable);
  }
}
