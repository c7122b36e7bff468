/*
 * Sends an email and password login request and routes the outcome to the view or to shared
 * handlers in the base presenter. login stores the email and password in the session and enqueues
 * the call with the session id. Every callback clears the stored password before doing anything
 * else.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiCallback2;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.AuthApi;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.login.base.LoginBasePresenter;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

import retrofit2.Response;

public class EmailPasswordLoginPresenter<V extends EmailPasswordLoginView> extends LoginBasePresenter<V> {

    public EmailPasswordLoginPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    public void login(final String email, String password) {
        // The request body is a map of three strings, with the auth mode fixed to EMAIL.
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("email", email);
        requestMap.put("password", password);
        requestMap.put("authMode", "EMAIL");

        session.setLoggedInUserEmail(email);
        // The password is kept in the session only until the response; every path clears it.
        session.setPassword(password);

        ApiClient.enqueueRaw(ApiClient.getRetrofit()
                .create(AuthApi.class)
                .login(session.getSessionId(), requestMap), new ApiCallback2() {
            @Override
            public void onFailure(Throwable throwable) {
                session.setPassword(null);
                // A failure of the call itself goes straight to the view's onRequestFailed.
                getView().onRequestFailed(throwable);
            }
            @Override
            public void onSuccess(Response<SPResult> response) {
                session.setPassword(null);
                // The email is stored again once the request succeeds.
                session.setLoggedInUserEmail(email);

                // The response payload is converted to AddPasswordResult before the base presenter
                // decides what the view should do next.
                AddPasswordResult result = objectMapper.convertValue(response.body().getResponse(), AddPasswordResult.class);
                handleLoginResult(result);
            }

            @Override
            public void onError(Response<SPResult> response) {
                session.setPassword(null);
                // A non-success response goes to the shared error handling together with the raw
                // response.
                handleLoginError(response);
            }
        });
    }
}
