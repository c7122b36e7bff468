/*
 * Supplies the per-fragment objects used by this package's factories. The fragment passed in is
 * handed back as the BaseView, and every call makes a new CompositeDisposable or a new
 * AppSchedulers.
 */
package com.callevik.android.di.providers;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.utils.scheduler.AppSchedulers;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public class AppModule2 {
    /**
     * Held as a BaseFragment but returned as a BaseView by provideBaseView, so the same fragment
     * instance comes back on every call.
     */
    private final BaseFragment baseView;

    public AppModule2(BaseFragment baseView) {
        this.baseView = baseView;
    }

    CompositeDisposable provideDisposables() {
        return new CompositeDisposable();
    }

    BaseView provideBaseView() {
        return baseView;
    }

    SchedulerProvider provideTaskRunner() {
        return new AppSchedulers();
    }
}
