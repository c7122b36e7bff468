/*
 * Static factory that builds a ParentFieldPresenter from a base view, scheduler provider and
 * RxJava CompositeDisposable, with the caller choosing V.
 */
package com.callevik.android.ui.form.fields.parentfield;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public final class ParentFieldPresenter_Factory {
    public static <V extends ParentFieldView> ParentFieldPresenter<V> create(BaseView baseView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposable) {
        return new ParentFieldPresenter<V>(baseView, schedulerProvider, disposable);
    }
}
