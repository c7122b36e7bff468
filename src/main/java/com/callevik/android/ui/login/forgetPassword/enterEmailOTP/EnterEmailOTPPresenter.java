/*
 * Sends a typed code to the server for one of two flows, both started from the fragment's continue
 * button. Each check builds a body holding the email and otp, attaches the stored login-session id
 * and enqueues the call, sending success, server error and transport failure to separate handlers.
 * The login check converts the response payload for the base class's result handling. The reset
 * check tells the view to move on and stores a session id taken from a response header.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiCallback2;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ApiVoidCallback;
import com.callevik.android.api.AuthApi;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.login.base.LoginBasePresenter;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class EnterEmailOTPPresenter<V extends EnterEmailOTPView> extends LoginBasePresenter<V>{


    public EnterEmailOTPPresenter(BaseView view, SchedulerProvider provider, CompositeDisposable disposable) {
        super(view, provider, disposable);
    }

    public void verifyOtpForLogin(String email, String otp) {
        // Prepare request body as HashMap
        HashMap<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("otp", otp);

        AuthApi restApi = ApiClient.getRetrofit().create(AuthApi.class);

        // The current session id goes with the request.
        Call<SPResult> call = restApi.login(session.getSessionId(), body);

        ApiClient.enqueueRaw(call, new ApiCallback2() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                // The email is stored only after the server accepts the code.
                session.setLoggedInUserEmail(email);

                SPResult spResult = response.body();
                // getResponse holds a generic payload, which objectMapper converts into
                // AddPasswordResult.
                AddPasswordResult res = objectMapper.convertValue(spResult.getResponse(), AddPasswordResult.class);

                handleLoginResult(res);
            }

            @Override
            public void onError(Response<SPResult> errorResponse) {
                handleLoginError(errorResponse);
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures skip the base class handlers and go straight to the view.
                getView().onRequestFailed(t);
            }
        });
    }


    public void verifyOtpForPasswordReset(String email, String otp) {
        HashMap<String, String> reqBody = new HashMap<>();
        reqBody.put("email", email);
        reqBody.put("otp", otp);

        AuthApi restApi = ApiClient.getRetrofit().create(AuthApi.class);
        Call<Void> call = restApi.sendOtp(session.getSessionId(), reqBody);

        ApiClient.enqueueVoidChecked(call, new ApiVoidCallback() {
            @Override
            public void onSuccess(Response<Void> response) {
                // The view starts its navigation before the session id below is stored.
                getView().onLoginCancelled();

                // When the header is missing, an empty id is stored instead of keeping the old
                // one.
                String sessionId = response.headers().get("x-callevik-login-session-id");
                if (ObjectUtils.isNotNull(sessionId)) {
                    session.setSessionId(sessionId);
                } else {
                    session.setSessionId("");
                }
            }

            @Override
            public void onError(Response<Void> errorResponse) {
                handleVoidError(errorResponse);
            }

            @Override
            public void onFailure(Throwable t) {
                getView().onRequestFailed(t);
            }
        });
    }
}
