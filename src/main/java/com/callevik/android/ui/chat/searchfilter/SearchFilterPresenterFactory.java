/*
 * Builds a SearchFilterPresenter for any SearchFilterView subtype, handing the view, scheduler
 * provider and disposable container unchanged to its constructor.
 */
package com.callevik.android.ui.chat.searchfilter;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public final class SearchFilterPresenterFactory {
    public static <V extends SearchFilterView> SearchFilterPresenter<V> create(BaseView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new SearchFilterPresenter<V>(view, schedulerProvider, compositeDisposable);
    }
}
