/*
 * Static helper that builds a CaseViewPresenter from a view, scheduler provider and composite
 * disposable, letting the caller choose the view type parameter.
 */
package com.callevik.android.ui.caseManagement.caseView;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public final class CaseViewPresenterFactory {
    public static <V extends CaseView> CaseViewPresenter<V> create(BaseView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new CaseViewPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
