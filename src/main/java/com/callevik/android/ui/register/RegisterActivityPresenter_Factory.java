/*
 * Static factory that builds a new RegisterActivityPresenter from its three dependencies on each
 * call, with the type parameter V chosen by the caller.
 */
package com.callevik.android.ui.register;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class RegisterActivityPresenter_Factory {
    public static <V> RegisterActivityPresenter<V> create(BaseView view, SchedulerProvider scheduler, CompositeDisposable compositeDisposable) {
        return new RegisterActivityPresenter<V>(view, scheduler, compositeDisposable);
    }
}
