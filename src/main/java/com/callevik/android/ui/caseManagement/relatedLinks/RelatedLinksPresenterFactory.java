/*
 * Builds a RelatedLinksPresenter and passes the view, scheduler provider and disposable container
 * to its constructor unchanged. The type parameter V is inferred at the call site, and the
 * BaseView argument is not checked against it.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class RelatedLinksPresenterFactory {


    public static <V extends RelatedLinksView> RelatedLinksPresenter<V> create(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new RelatedLinksPresenter<>(view, schedulerProvider, compositeDisposable);
    }


}
