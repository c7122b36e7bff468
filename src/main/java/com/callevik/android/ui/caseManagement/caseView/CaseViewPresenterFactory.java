package com.callevik.android.ui.caseManagement.caseView;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.rx.SchedulerProvider;

public final class CaseViewPresenterFactory implements h.a.a {
    /**
     * Each call builds a new presenter; the caller supplies and owns the disposable container.
     */
    public static <V extends CaseView> CaseViewPresenter<V> create(BaseView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.a compositeDisposable) {
        return new CaseViewPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
