package com.callevik.android.di.providers;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.base.InjectingFragment;
import com.callevik.android.utils.scheduler.AppSchedulers;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Hands out the fragment given at construction as the BaseView. The other two providers create a
 * new object on every call.
 */
public class AppModule2 {
    private final InjectingFragment baseView;

    public AppModule2(InjectingFragment baseView) {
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
