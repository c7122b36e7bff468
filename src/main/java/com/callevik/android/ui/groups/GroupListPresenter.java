/*
 * Adds nothing to BasePresenter: the constructor hands the view, scheduler provider and composite
 * disposable straight to the base class, and V has no bound.
 */
package com.callevik.android.ui.groups;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter of the group list screen. The list itself is read by the GroupsAdapter, so
 * the presenter carries only the base view, schedulers and subscriptions.
 */
public class GroupListPresenter<V> extends BasePresenter<V> {

    public GroupListPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }
}
