/*
 * Supplies per-activity UI objects: the activity itself as a BaseView, plus a new
 * CompositeDisposable and a new AppSchedulers on each call. The package-private methods are
 * reached through the factories in this package, which reject null results.
 */
package com.callevik.android.di.providers;

import android.content.Context;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.utils.scheduler.AppSchedulers;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public class UiModule {

    private BaseActivity activity;

    public UiModule(BaseActivity activity) {

        this.activity = activity;
    }

    CompositeDisposable createCompositeDisposable() {

        return new CompositeDisposable();
    }

    BaseView getBaseView() {

        return this.activity;
    }

    SchedulerProvider createUtils() {

        return new AppSchedulers();
    }

    public interface ContextProvider {

        Context getContext();
    }
}
