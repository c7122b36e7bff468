/*
 * Sends the code typed on the fragment to the auth API and turns each outcome into a call on the
 * view. Both methods post the phone and code as a two-entry map together with the current login
 * session id. verifyOtpAndLogin uses the login endpoint and hands a parsed result to the inherited
 * login handling. verifyOtpForReset uses the sendOtp endpoint and, on success, moves the view to
 * password creation and stores the session id the server returned. Network-level failures reach
 * view.onRequestFailed in both methods.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiCallback2;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ApiVoidCallback;
import com.callevik.android.api.AuthApi;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.login.base.LoginBasePresenter;
import com.callevik.android.ui.login.base.LoginView;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Response;

/**
 * V must satisfy both interfaces so the inherited login handlers and this class can call their own
 * callbacks on the same view.
 */
public class EnterMobileNumberOTPPresenter<V extends EnterMobileNumberOTPView & LoginView>
        extends LoginBasePresenter<V> {

    public EnterMobileNumberOTPPresenter(BaseView baseView, SchedulerProvider schedulerProvider,
                                         CompositeDisposable compositeDisposable) {
        super(baseView, schedulerProvider, compositeDisposable);
    }

    public void verifyOtpAndLogin(final String phone, String otp) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("otp", otp);

        AuthApi api = ApiClient.getRetrofit().create(AuthApi.class);

        // On success the phone is recorded as the logged-in user, and the response payload is then
        // converted with objectMapper into an AddPasswordResult for handleLoginResult. Error
        // responses go to handleLoginError.
        ApiClient.enqueueRaw(api.login(session.getSessionId(), params), new ApiCallback2() {
            @Override
            public void onSuccess(Response< SPResult > response) {
                session.setLoggedInUserPhone(phone);
                AddPasswordResult result = objectMapper.convertValue(response.body().getResponse(), AddPasswordResult.class);
                handleLoginResult(result);
            }
            @Override
            public void onError(Response< SPResult > response) {
                handleLoginError(response);
            }
            @Override
            public void onFailure(Throwable t) {
                getView().onRequestFailed(t);
            }
        });
    }


    public void verifyOtpForReset(final String phone, String otp) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("otp", otp);

        AuthApi api = ApiClient.getRetrofit().create(AuthApi.class);

        ApiClient.enqueueVoidChecked(api.sendOtp(session.getSessionId(), params), new ApiVoidCallback() {
            @Override
            public void onSuccess(Response<Void> response) {
                // Navigation starts before the session id is replaced. The value read under
                // x-callevik-login-session-id replaces it, or the id is cleared to "" when that
                // value is null.
                getView().onLoginCancelled();
                String sessionId = response.headers().get("x-callevik-login-session-id");
                if (ValidationUtils.isNotNull(sessionId)) {
                    session.setSessionId(sessionId);
                } else {
                    session.setSessionId("");
                }
            }
            @Override
            public void onError(Response<Void> response) {
                // Non-success responses go to the inherited void-response error handling.
                handleVoidError(response);
            }
            @Override
            public void onFailure(Throwable t) {
                getView().onRequestFailed(t);
            }
        });
    }

}
