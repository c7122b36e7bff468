/*
 * Presenter type held by RegisterActivity that adds nothing to BasePresenter; its constructor only
 * forwards the view, scheduler provider and disposable container to the superclass.
 */
package com.callevik.android.ui.register;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public class RegisterActivityPresenter<V> extends BasePresenter<V> {

    public RegisterActivityPresenter(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(baseView, schedulerProvider, compositeDisposable);
    }

}
