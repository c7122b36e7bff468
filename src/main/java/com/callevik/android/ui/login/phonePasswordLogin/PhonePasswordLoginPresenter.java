/*
 * Sends the phone-and-password login request and routes its outcome. login builds a form body and
 * enqueues it through ApiClient with the session id held by the base presenter. The callback
 * passes a transport failure to the view, a success to the shared result handler and any other
 * response to the shared error handler.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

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

public class PhonePasswordLoginPresenter<V extends PhonePasswordLoginView> extends LoginBasePresenter<V> {

    public PhonePasswordLoginPresenter(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(baseView, schedulerProvider, compositeDisposable);
    }

    public void login(String phone, String password) {
        // The body carries the raw phone and password under the keys the login call expects; the
        // session id goes alongside it as a separate argument.
        final HashMap<String, String> bodyParams = new HashMap<>();
        bodyParams.put("phone", phone);
        bodyParams.put("password", password);

        ApiClient.enqueueRaw(ApiClient.getRetrofit().create(AuthApi.class).login(session.getSessionId(), bodyParams), new ApiCallback2() {
            @Override
            public void onFailure(Throwable t) {
                getMvpView().onRequestFailed(t);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                // The phone is saved in the session before the body is converted, so it is
                // recorded even if the conversion or the later handling throws.
                session.setLoggedInUserPhone(phone);
                // The untyped payload inside SPResult is turned into an AddPasswordResult with the
                // base class's Jackson ObjectMapper before handleLoginResult decides what happens
                // next.
                AddPasswordResult loginResult = objectMapper.convertValue(response.body().getResponse(), AddPasswordResult.class);
                handleLoginResult(loginResult);
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleLoginError(response);
            }
        });
    }
}
