/*
 * Creates a LoginPresenter from the view, scheduler provider, composite disposable, session and
 * object mapper, with V taken from the caller's context.
 */
package com.callevik.android.ui.login;

import com.callevik.android.types.UserSession;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Builds a new login presenter on each call.
 */
public final class LoginPresenter_Factory {
    public static <V extends LoginView> LoginPresenter<V> newInstance(BaseView view, SchedulerProvider schedulerProvider,
                                                                     CompositeDisposable compositeDisposable, UserSession session,
                                                                     ObjectMapper objectMapper) {
        // The arguments are passed unchanged and nothing is cached, so each call returns a new
        // presenter.
        return new LoginPresenter<>(view, schedulerProvider, compositeDisposable, session, objectMapper);
    }
}
