/*
 * loginWithToken stores the token, asks the users endpoint for the current user, wraps the reply
 * together with the token in an AddPasswordResult and hands it to LoginHandler, whose Boolean
 * result decides between onLoginSuccess and onInitFailed. Every failure path ends in
 * reportInitFailed. Every view call is guarded by isViewAttached, because the network reply and
 * the login can complete after the view has gone.
 */
package com.callevik.android.ui.login;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.models.ModelUser;
import com.callevik.android.session.LoginHandler;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Finishes a login made with an auth token from outside the password flow (Google sign-in): the
 * token is stored, the user is fetched with it and the first data load runs before the view hears
 * of success.
 */
public class LoginPresenter<V extends LoginView> extends BasePresenter<V> {

    private final UserSession session;
    private final ObjectMapper objectMapper;

    public LoginPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable,
                          UserSession session, ObjectMapper objectMapper) {
        super(view, schedulerProvider, compositeDisposable);
        this.session = session;
        this.objectMapper = objectMapper;
    }

    public void loginWithToken(final String token) {
        // Stored first, so the users request below is sent with it.
        session.setActiveUserToken(token);
        // A new FormApi service is created from the shared Retrofit instance on each call.
        Call<SPResult> call = ApiClient.getRetrofit().create(FormApi.class).getUsers();
        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, Response<SPResult> response) {
                SPResult result = response.body();
                // Any one of these counts as failure: an HTTP error, an empty body, a status other
                // than 0 or a missing response payload.
                if (!response.isSuccessful() || result == null || result.getStatus() != 0 || result.getResponse() == null) {
                    reportInitFailed();
                    return;
                }
                AddPasswordResult loginData = new AddPasswordResult();
                // Jackson maps the untyped payload onto ModelUser; a payload that cannot be mapped
                // makes convertValue throw IllegalArgumentException.
                loginData.setModelUser(objectMapper.convertValue(result.getResponse(), ModelUser.class));
                // The same token stored before the request is kept with the user.
                loginData.setToken(token);
                storeLoginData(loginData);
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable throwable) {
                reportInitFailed();
            }
        });
    }

    private void storeLoginData(AddPasswordResult loginData) {
        // LoginHandler needs the view's context, so nothing is stored or reported once the view
        // has detached.
        if (!isViewAttached()) {
            return;
        }
        LoginHandler loginHandler = new LoginHandler(getView().getContext(), loginData, session);
        // Added to the composite disposable, so clearing it cancels a login still in progress.
        getCompositeDisposable().add(loginHandler.login().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) {
                // Checked again because the view can detach while the login runs.
                if (!isViewAttached()) {
                    return;
                }
                getView().hideKeyboardAndProgress();
                // Null and false both count as failure.
                if (Boolean.TRUE.equals(isSuccess)) {
                    getView().onLoginSuccess();
                } else {
                    getView().onInitFailed();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                reportInitFailed();
            }
        }));
    }

    private void reportInitFailed() {
        // Does nothing when no view is attached.
        if (isViewAttached()) {
            getView().hideKeyboardAndProgress();
            getView().onInitFailed();
        }
    }
}
