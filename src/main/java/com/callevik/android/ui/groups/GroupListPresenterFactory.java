/*
 * Builds a GroupListPresenter from a view, a scheduler provider and a disposable container,
 * passing all three straight to its constructor.
 */
package com.callevik.android.ui.groups;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public final class GroupListPresenterFactory {

    public static <V> GroupListPresenter<V> create(
        BaseView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new GroupListPresenter<V>(view, schedulerProvider, compositeDisposable);
    }
}
