/*
 * Presenter for the sign-up details step, whose register method sends the entered name, email and
 * phone to the account-creation endpoint and routes the outcome to the view.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ApiCallback2;
import com.callevik.android.api.AuthApi;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.login.base.LoginBasePresenter;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

import retrofit2.Response;

public class SignUpDetailsPresenter<V extends SignUpDetailsView> extends LoginBasePresenter<V> {

    public SignUpDetailsPresenter(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(baseView, schedulerProvider, compositeDisposable);

    }

    /**
     * The map keys "name", "email" and "phone" are the request field names. On success the email
     * is stored in the session before onOtpSent is called. Failures go to onRequestFailed, and
     * error responses go to the shared handleLoginError.
     */
    void register(String fullName, String email, String phone) {
        HashMap userDetails = new HashMap<>();
        userDetails.put("name", fullName);
        userDetails.put("email", email);
        userDetails.put("phone", phone);
        AuthApi authApi = ApiClient.getRetrofit().create(AuthApi.class);
        authApi.createAccount(userDetails);
        ApiClient.enqueueRaw(authApi.createAccount(userDetails), new ApiCallback2() {
            @Override
            public void onFailure(Throwable t) {
                getMvpView().onRequestFailed(t);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                session.setLoggedInUserEmail(email);
                getMvpView().onOtpSent();
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleLoginError(response);
            }
        });
    }

}
