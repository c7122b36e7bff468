/*
 * Runs the login, OTP and post-login group-fetch steps for any screen that implements LoginView.
 * Each public request method builds a parameter map, enqueues an AuthApi or GroupApi call through
 * ApiClient, and turns the result into LoginView callbacks. Error responses from the SPResult
 * calls all go to handleLoginError, which branches on the HTTP code and, for 206, on the body's
 * status code; handleVoidError does the same for bodiless responses. The public session and
 * objectMapper fields are not set by the constructor and must be filled
 * (LoginBasePresenterInjector does this) before any method that reads them runs. handleLoginResult
 * stores the token, wipes local tables when the account or company changed, and then either
 * fetches the single group or reports success directly.
 */
package com.callevik.android.ui.login.base;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiCallback2;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.AuthApi;
import com.callevik.android.api.GroupApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelUser;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every callback casts getView() to LoginView, so whatever view is passed in must implement
 * LoginView even though V itself is unbounded.
 */
public abstract class LoginBasePresenter<V>
        extends BasePresenter<V> {
    /**
     * Shared store read and written throughout: active token, login session id, last logged-in
     * user id and company base URL, and logged-in phone.
     */
    public UserSession session;
    /**
     * Used only by loginWithPhone; fetchGroups converts with the application-wide mapper from
     * ApplicationFile instead.
     */
    public ObjectMapper objectMapper;

    /**
     * Leaves session and objectMapper null; they are assigned afterwards from outside.
     */
    public LoginBasePresenter(BaseView baseView,
                              SchedulerProvider schedulerProvider,
                              io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(baseView, schedulerProvider, compositeDisposable);
    }

    /**
     * It is used to check whether the old group data saved in our db is of
     * same account. If the account changed which is logged in books, then they
     * should get the all groups from server, so, we have to clear all the
     * existing group data
     */
    private void clearDataIfAccountChanged(ModelUser modelUser) {
        // All four values must be non-empty before anything is compared, so on a first login or
        // with missing company config the tables are kept and the first-time flag is left
        // unchanged.
        if (ObjectUtils.isNotEmpty(session.getLastLoggedInId())
                && ObjectUtils.isNotEmpty(session.getModelCompanyConfig())
                && ObjectUtils.isNotEmpty(session.getModelCompanyConfig().getBaseUrl())
                && ObjectUtils.isNotEmpty(session.getLastCompanyBaseUrl())) {
            // Set whenever a previous login record exists, whichever branch follows.
            session.setFirstTimeLoggedIn(false);
            // The company check comes first: last base URL "a" and current "b" drops every table.
            // Only when the URLs match is the user id compared, and a different id also drops
            // them. Same URL and same id keeps the cached data.
            if (!session.getModelCompanyConfig().getBaseUrl().equals(session.getLastCompanyBaseUrl())) {
                SPOrmliteHelper.getInstance().dropAllTables();
            } else {
                // The second account here
                if (!modelUser.getUserId().equals(session.getLastLoggedInId())) {
                    SPOrmliteHelper.getInstance().dropAllTables();
                }
            }
        }
    }


    /**
     * Saves the login session id from the response headers
     */
    private void saveSessionId(Response<SPResult> response) {
        // A missing or empty header writes "" rather than leaving the old value, so an id from an
        // earlier attempt is never carried over.
        String sessionId = response.headers().get("x-callevik-login-session-id");
        if (ObjectUtils.isNotEmpty(sessionId)) {
            session.setSessionId(sessionId);
        } else {
            session.setSessionId("");
        }
    }

    /**
     * Sends phone, password and OTP to completeRegistration together with the stored logged-in
     * email. On success it converts the body's response field into an AddPasswordResult with
     * objectMapper and hands it to the view.
     */
    public void loginWithPhone(final String phone, String password, String phoneOtp) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        // The email comes from application preferences, not from a parameter, so it must already
        // have been saved by an earlier step.
        params.put("email", ApplicationFile.getInstance().getPreferences().getLoggedInUserEmail());
        params.put("otp", phoneOtp);
        Call<SPResult> resultCall = ApiClient
                .getRetrofit().create(AuthApi.class).completeRegistration(params);
        ApiClient.enqueueRaw(resultCall, new ApiCallback2() {
            @Override
            public void onFailure(Throwable throwable) {
                ((LoginView) getView()).onRequestFailed(throwable);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                // Stored before the body is checked, so the phone is saved even when a null body
                // means the view gets no callback at all.
                session.setLoggedInUserPhone(phone);
                if (ObjectUtils.isNotEmpty(response.body())) {
                    AddPasswordResult addPasswordResult = objectMapper.
                            convertValue(response.body().getResponse(),
                                    AddPasswordResult.class);
                    ((LoginView) getView()).onLoginSucceeded(addPasswordResult);
                }
            }

            @Override
            public void onError(Response<SPResult> response) {
                // Non-success responses share the same status-code mapping as every other SPResult
                // request here.
                handleLoginError(response);
            }
        });
    }

    /**
     * Issues one getGroup request for each group listed on the user. Each successful response
     * stores that group and calls onLoginSucceeded, so N groups would give N success callbacks;
     * handleLoginResult only calls this when the list has exactly one entry.
     */
    public void fetchGroups(final AddPasswordResult addPasswordResult) {
        for (final ModelGroup group :
                addPasswordResult.getModelUser()
                        .getGroups()) {
            Call<SPResult> resultCall = ApiClient
                    .getRetrofit()
                    .create(GroupApi.class)
                    .getGroup(group.getGroupId());
            ApiClient.enqueueLogin(resultCall, new ResponseCallback2() {
                @Override
                public void onError(SPResult result) {
                    // Any group-fetch error discards the session through the static helper and
                    // blanks the stored login details before the error is shown.
                    UserSession.clearSession();
                    session.setLoginDetails("");
                    ((LoginView) getView())
                            .showError(ApplicationFile.getInstance()
                                    .getContext()
                                    .getString(R.string
                                            .error_unable_to_fetch_login_details));
                }

                @Override
                public void onSuccess(SPResult result) {
                    ModelGroup modelGroup = ApplicationFile.getInstance().getObjectMapper()
                            .convertValue(result.getResponse(),
                                    ModelGroup.class);

                    // The last message and its timestamp are copied from the group entry in the
                    // login result, replacing whatever the fetched copy holds, before the group is
                    // saved.
                    modelGroup.setLastReceivedMessage(group
                            .getLastReceivedMessage());
                    modelGroup.setLatestMessageTimeStamp(group
                            .getLatestMessageTimeStamp());
                    // The upsert call is given the two true flags exactly as shown. A SQLException
                    // is only printed, so onLoginSucceeded still fires even when the group was not
                    // stored.
                    try {
                        RepositoryHolder
                                .Companion
                                .getInstance()
                                .getModelGroupRepository()
                                .upsert(modelGroup, true, true);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // This callback checks isViewAttached before using the view; the other
                    // callbacks in this presenter call getView() without that check.
                    if (isViewAttached()) {
                        ((LoginView) getView())
                                .onLoginSucceeded(addPasswordResult);
                    }
                }
            });

        }
    }

    /**
     * Sends only the email to verifyOtp. On success the view gets the "sent" message and then
     * onOtpSent, in that order.
     */
    public void sendEmailOtp(final String emailId) {
        AuthApi authApi = ApiClient.getRetrofit().create(AuthApi.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", emailId);
        Call<SPResult> spResultCall = authApi.verifyOtp(params);
        ApiClient.enqueueRaw(spResultCall, new ApiCallback2() {
            @Override
            public void onFailure(Throwable throwable) {
                ((LoginView) getView()).onRequestFailed(throwable);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                ((LoginView) getView()).showMessage(R.string.otp_sent_successfully);
                ((LoginView) getView()).onOtpSent();
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleLoginError(response);
            }
        });
    }

    /**
     * Phone variant of sendEmailOtp, sending only the phone to the same verifyOtp endpoint.
     */
    public void sendPhoneOtp(String phone) {
        AuthApi authApi = ApiClient.getRetrofit().create(AuthApi.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        Call<SPResult> spResultCall = authApi.verifyOtp(params);
        ApiClient.enqueueRaw(spResultCall, new ApiCallback2() {
            @Override
            public void onFailure(Throwable throwable) {
                ((LoginView) getView()).onRequestFailed(throwable);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                ((LoginView) getView()).showMessage(R.string.otp_sent_successfully);
                ((LoginView) getView()).onOtpSent();
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleLoginError(response);
            }
        });
    }

    /**
     * Maps a failed login response to the matching view callback or error message
     */
    public void handleLoginError(Response<SPResult> response) {
        // A 206 reply means the server wants an extra step; the body's status picks which one. For
        // example, 1602 leads to onPasswordSetRequired. Unknown statuses, or a null body, show the
        // generic error.
        if (response.code() == 206) {
            // The session id header is saved for every 206, whatever the status and before the
            // view is called.
            saveSessionId(response);
            if (ObjectUtils.isNotEmpty(response.body())) {
                switch (response.body().getStatus()) {
                    case 1600:
                        ((LoginView) getView())
                                .onPhoneUnverified();
                        break;
                    case 1601:
                        ((LoginView) getView())
                                .onEmailUnverified();
                        break;
                    case 1602:
                        ((LoginView) getView())
                                .onPasswordSetRequired();
                        break;
                    case 1603:
                        ((LoginView) getView())
                                .onAccountSuspended();
                        break;
                    case 1112:
                        ((LoginView) getView()).onPhoneVerificationRequired();
                        break;
                    default:
                        ((LoginView) getView())
                                .showError(ApplicationFile
                                        .getInstance().getContext()
                                        .getString(R.string
                                                .some_error_occured_please_try_later));
                }
            } else {
                ((LoginView) getView())
                        .showError(ApplicationFile
                                .getInstance()
                                .getContext()
                                .getString(R.string
                                        .some_error_occured_please_try_later));
            }
        } else if (response.code() == 422) {
            // For 422 the attempt-count header picks the message. "3" shows the two-attempts-left
            // text with argument "2", and "4" shows the one-attempt text with "1". Any other
            // value, such as "1" or "5", shows the plain invalid-credentials text.
            String attemtsCount = response.headers().get("x-callevik-count");
            if (ObjectUtils.isNotEmpty(attemtsCount)) {
                if (attemtsCount.equals("3")) {
                    ((LoginView) getView())
                            .showError(ApplicationFile
                                    .getInstance()
                                    .getContext()
                                    .getString(R.string
                                                    .invalid_credentials_only_2_attempts_remaining_before_your_accout_is_locked,
                                            "2"));
                } else if (attemtsCount.equals("4")) {
                    ((LoginView) getView())
                            .showError(ApplicationFile
                                    .getInstance()
                                    .getContext()
                                    .getString(R.string
                                                    .invalid_credentials_only_1_attempt_remaining_before_your_accout_is_locked,
                                            "1"));
                } else {
                    ((LoginView) getView())
                            .showError(ApplicationFile
                                    .getInstance()
                                    .getContext()
                                    .getString(R.string
                                            .invalid_credentials_please_enter_the_correct_login_details_and_retry));
                }
            } else {
                // With no count header, the server's error message is shown if extractErrorMessage
                // finds one. The equals("") check relies on that call never returning null.
                String error = ApiClient.extractErrorMessage(response, ApiClient.getRetrofit(), null);
                if (error.equals("")) {
                    ((LoginView) getView())
                            .showError(ApplicationFile.getInstance()
                                    .getContext().getString(R.string.some_error_occured_please_try_later));

                } else {
                    ((LoginView) getView())
                            .showError(error);
                }
            }
        } else if (response.code() == 423) {
            ((LoginView) getView()).onAccountLocked();
        } else if (response.code() == 500) {
            ((LoginView) getView())
                    .showError(ApplicationFile.getInstance().getContext().getString(R.string.some_error_occured_please_try_later));
        } else if (response.code()
                == 440) {
            ((LoginView) getView()).onSessionExpired();
        } else if (response.code()
                == 429) {
            ((LoginView) getView())
                    .showError(ApplicationFile.getInstance().getContext().getString(R.string.sorry_otp_limit_is_reached_please_try_again_after_10_minutes));
        } else {
            // Any other code, such as 400 or 404, falls back the same way: server message if
            // present, generic text otherwise.
            String error = ApiClient.extractErrorMessage(response, ApiClient.getRetrofit(), null);
            if (error.equals("")) {
                ((LoginView) getView())
                        .showError(ApplicationFile.getInstance().getContext().getString(R.string.some_error_occured_please_try_later));
            } else {
                ((LoginView) getView())
                        .showError(error);
            }
        }
    }

    /**
     * Same code mapping as handleLoginError for responses without a body, but there is no 206
     * branch and no server message extraction. So a 206, a 422 without a count header, and any
     * unlisted code all show the generic error.
     */
    public void handleVoidError(Response<Void> response) {
        if (response.code() == 422) {
            // Compared as exact strings, so a value such as " 3" or "03" falls through to the
            // plain invalid-credentials text.
            String attemtsCount = response.headers().get("x-callevik-count");
            if (ObjectUtils.isNotEmpty(attemtsCount)) {
                if (attemtsCount.equals("3")) {
                    ((LoginView) getView())
                            .showError(ApplicationFile
                                    .getInstance()
                                    .getContext()
                                    .getString(R.string
                                                    .invalid_credentials_only_2_attempts_remaining_before_your_accout_is_locked,
                                            "2"));
                } else if (attemtsCount.equals("4")) {
                    ((LoginView) getView())
                            .showError(ApplicationFile
                                    .getInstance()
                                    .getContext()
                                    .getString(R.string
                                                    .invalid_credentials_only_1_attempt_remaining_before_your_accout_is_locked,
                                            "1"));
                } else {
                    ((LoginView) getView())
                            .showError(ApplicationFile
                                    .getInstance()
                                    .getContext()
                                    .getString(R.string
                                            .invalid_credentials_please_enter_the_correct_login_details_and_retry));
                }
            } else {
                ((LoginView) getView())
                        .showError(ApplicationFile.getInstance().getContext()
                                .getString(R.string.some_error_occured_please_try_later));
            }
        } else if (response.code() == 423) {
            ((LoginView) getView()).onAccountLocked();
        } else if (response.code() == 500) {
            ((LoginView) getView())
                    .showError(ApplicationFile.getInstance().getContext().getString(R.string.some_error_occured_please_try_later));
        } else if (response.code()
                == 440) {
            ((LoginView) getView()).onSessionExpired();
        } else if (response.code()
                == 429) {
            ((LoginView) getView())
                    .showError(ApplicationFile.getInstance().getContext().getString(R.string.sorry_otp_limit_is_reached_please_try_again_after_10_minutes));
        } else {
            ((LoginView) getView())
                    .showError(ApplicationFile.getInstance().getContext().getString(R.string.some_error_occured_please_try_later));
        }
    }

    /**
     * Sends the same verifyOtp request as sendEmailOtp but only shows the "resent" message;
     * onOtpSent is not called again.
     */
    public void resendEmailOtp(String emailId) {
        AuthApi authApi = ApiClient.getRetrofit().create(AuthApi.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", emailId);
        Call<SPResult> spResultCall = authApi.verifyOtp(params);
        ApiClient.enqueueRaw(spResultCall, new ApiCallback2() {
            @Override
            public void onFailure(Throwable throwable) {
                ((LoginView) getView()).onRequestFailed(throwable);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                ((LoginView) getView()).showMessage(R.string.otp_resent_successfully);
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleLoginError(response);
            }
        });
    }

    /**
     * Phone variant of resendEmailOtp; it likewise skips onOtpSent.
     */
    public void resendPhoneOtp(String phone) {
        AuthApi authApi = ApiClient.getRetrofit().create(AuthApi.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        Call<SPResult> spResultCall = authApi.verifyOtp(params);
        ApiClient.enqueueRaw(spResultCall, new ApiCallback2() {
            @Override
            public void onFailure(Throwable throwable) {
                ((LoginView) getView()).onRequestFailed(throwable);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                ((LoginView) getView()).showMessage(R.string.otp_resent_successfully);
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleLoginError(response);
            }
        });
    }

    /**
     * The token is stored first. The account-change check then compares against the last logged-in
     * id and base URL in session, so those must still hold the previous login's values at this
     * point.
     */
    public void handleLoginResult(AddPasswordResult addPasswordResult) {
        session.setActiveUserToken(addPasswordResult.getToken());
        ModelUser newModelUser = addPasswordResult.getModelUser();
        clearDataIfAccountChanged(newModelUser);
        // Exactly one group (size 1) goes through fetchGroups, which reports success after storing
        // that group. A null, empty or multi-group list (for example, 3 groups) reports success at
        // once, without fetching any group.
        if (ObjectUtils.isNotEmpty(newModelUser.getGroups())
                && newModelUser.getGroups().size() == 1) {
            fetchGroups(addPasswordResult);
        } else {
            if (isViewAttached()) {
                ((LoginView) getView()).onLoginSucceeded(addPasswordResult);
            }
        }
    }
}
