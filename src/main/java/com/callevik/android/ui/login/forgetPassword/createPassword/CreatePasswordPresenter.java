/*
 * Sends a new password for the current session to the auth API and routes the reply to the
 * password screen. All three public methods build the same one-entry body {"password": password}
 * and send it with the session id through ApiClient.enqueueRaw. They also share their failure
 * handling: a thrown error goes to the view's onRequestFailed, and an error response goes to the
 * inherited handleLoginError. They differ only on success: addPassword treats the result as a
 * login, while the two reset methods show a success message, store the email in the session and
 * pass the parsed result to the view.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

import com.png.android.R;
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

public class CreatePasswordPresenter<V extends CreatePasswordView> extends LoginBasePresenter<V> {

    public CreatePasswordPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable disposable) {
        super(view, schedulerProvider, disposable);
    }

    /**
     * Converts the response's inner payload to AddPasswordResult with the inherited objectMapper,
     * and delivers it only while a view is attached. Expects a response that carries a body.
     */
    private void handleAddPasswordResponse(Response<SPResult> response) {
        AddPasswordResult addPasswordResult = objectMapper.convertValue(response.body().getResponse(), AddPasswordResult.class);
        if (isViewAttached()) {
            getView().showAddPasswordResult(addPasswordResult);
        }
    }

    public void addPassword(String password) {
        HashMap data = new HashMap<>();
        data.put("password", password);
        ApiClient.enqueueRaw(ApiClient.getRetrofit().create(AuthApi.class).setPassword(session.getSessionId(), data), new ApiCallback2() {
            @Override
            public void onFailure(Throwable throwable) {
                getView().onRequestFailed(throwable);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                AddPasswordResult addPasswordResult = objectMapper.convertValue(response.body().getResponse(), AddPasswordResult.class);
                // Unlike the reset methods, success here goes through the inherited login handling
                // rather than showAddPasswordResult, and no message or email is stored.
                handleLoginResult(addPasswordResult);
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleLoginError(response);
            }
        });
    }

    public void resetPassword(String password, String userEmail) {
        AuthApi authApi = ApiClient.getRetrofit().create(AuthApi.class);
        HashMap data = new HashMap<>();
        data.put("password", password);

        ApiClient.enqueueRaw(authApi.setPassword(session.getSessionId(), data), new ApiCallback2() {
            @Override
            public void onFailure(Throwable throwable) {
                getView().onRequestFailed(throwable);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                getView().showMessage(R.string.password_reset_successfully);
                // Saved as the logged-in user's email before the result reaches the view.
                session.setLoggedInUserEmail(userEmail);
                handleAddPasswordResponse(response);
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleLoginError(response);
            }
        });
    }

    public void resetPasswordForEmail(String password, String userEmail) {
        AuthApi authApi = ApiClient.getRetrofit().create(AuthApi.class);
        HashMap data = new HashMap<>();
        data.put("password", password);

        ApiClient.enqueueRaw(authApi.setPassword(session.getSessionId(), data), new ApiCallback2() {
            @Override
            public void onFailure(Throwable throwable) {
                getView().onRequestFailed(throwable);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                getView().showMessage(R.string.password_reset_successfully);
                // The one difference from resetPassword: the email is kept through
                // saveEmailForReset instead of as the logged-in user's email.
                session.saveEmailForReset(userEmail);
                handleAddPasswordResponse(response);
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleLoginError(response);
            }
        });
    }

}
