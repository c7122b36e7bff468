/*
 * Builds an AllGroupMembersFragmentPresenter by passing the base view, scheduler provider and
 * disposable container straight to its constructor. V only fixes the view type the returned
 * presenter is declared with.
 */
package com.callevik.android;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class AllGroupMembersPresenterFactory {
    public static <V extends GroupMemberListView>
        AllGroupMembersFragmentPresenter<V> create(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        return new AllGroupMembersFragmentPresenter<>(baseView, schedulerProvider, disposables);
    }
}
