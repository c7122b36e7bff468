/*
 * Adds nothing to BasePresenter; its constructor only passes the view, scheduler provider and
 * composite disposable through, so all its behaviour comes from the base class.
 */
package com.callevik.android.forwardMessage;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public class ForwardPresenter<V> extends BasePresenter<V> {
    public ForwardPresenter(BaseView baseview, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(baseview, schedulerProvider, compositeDisposable);
    }


}
