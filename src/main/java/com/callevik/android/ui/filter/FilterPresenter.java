/*
 * Adds no behavior of its own: the constructor hands the view, scheduler provider and
 * CompositeDisposable unchanged to BasePresenter.
 */
package com.callevik.android.ui.filter;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public class FilterPresenter<V> extends BasePresenter<Object> {

    public FilterPresenter(BaseView mView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable mCompositeDisposable) {
        super(mView, schedulerProvider, mCompositeDisposable);
    }

}
