/*
 * Builds a case management presenter from the given view, scheduler provider and disposable
 * container, with the view type chosen by the caller.
 */
package com.callevik.android.ui.caseManagement;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public final class CaseManagementPresenterFactory {
    public static <V extends CaseManagementView> CaseManagementPresenter<V> create(BaseView v, SchedulerProvider s, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new CaseManagementPresenter<>(v, s, compositeDisposable);
    }
}
