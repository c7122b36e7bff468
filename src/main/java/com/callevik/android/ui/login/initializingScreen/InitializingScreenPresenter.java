/*
 * Runs the login for the initializing screen and turns its Boolean result into view navigation.
 * fetchContacts builds a LoginHandler from the view's context, the login data and the session,
 * subscribes to its login stream and keeps that subscription in the composite disposable. A true
 * value opens home, while false or null shows the unexpected-error state, each only while a view
 * is attached.
 */
package com.callevik.android.ui.login.initializingScreen;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.session.LoginHandler;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.login.base.LoginBasePresenter;
import com.callevik.android.utils.log.Logger;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.functions.Consumer;

public class InitializingScreenPresenter <V extends InitializingScreenView>
        extends LoginBasePresenter<V> {

    public InitializingScreenPresenter(BaseView view, SchedulerProvider schedulerProvider,
            io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    public void fetchContacts(AddPasswordResult loginProcessData) {
        // A view must be attached here, because its context is read before anything is subscribed.
        LoginHandler loginHandler = new LoginHandler(getMvpView().getContext(), loginProcessData, session);
        getCompositeDisposable().add(loginHandler.login().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) {
                if (isViewAttached()) {
                    if (isSuccess != null && isSuccess) {
                        getMvpView().navigateToHome();
                    } else {
                        getMvpView().onUnexpectedError();
                    }
                }
                // This debug line is written for every emitted value, whether true or false and
                // whether or not a view is attached.
                Logger.debugWithTag("CONTACT FETCH", "SUCCESS");
            }
        }, new Consumer<Throwable>() {
            // On this path the error is logged and the view, if attached, shows the unexpected-error state.
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                if (isViewAttached()) {
                    getMvpView().onUnexpectedError();
                }
                Logger.debugWithTag("CONTACT FETCH", "ERROR");
            }
        }));
    }
}
