/*
 * Static factory that builds a SignUpDetailsPresenter from a view, a scheduler provider and a
 * disposable container, with the view type parameter inferred at the call site and nothing else
 * configured.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;

public final class SignUpDetailsPresenterFactory
{
    public static <V extends SignUpDetailsView> SignUpDetailsPresenter<V> create(
            BaseView baseView,
            SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {

        return new SignUpDetailsPresenter<>(baseView, schedulerProvider, compositeDisposable);
    }
}
