/*
 * Callbacks LoginBasePresenter sends a login screen: one for each server outcome (unverified,
 * locked, suspended, expired), plus error, message and success hooks.
 */
package com.callevik.android.ui.login.base;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.base.BaseView;

public interface LoginView extends BaseView {
    void onPhoneUnverified();

    void onEmailUnverified();

    void onAccountLocked();

    void onLoginCancelled();

    void onPhoneVerificationRequired();

    void onPasswordSetRequired();

    void onOtpSent();

    void showError(String message);

    /**
     * Takes a string resource id, unlike showError, which takes ready text.
     */
    void showMessage(int messageResId);

    void onSessionExpired();

    void onRequestFailed(Throwable throwable);

    void onAccountSuspended();

    void onUnexpectedError();

    void onLoginSucceeded(AddPasswordResult addPasswordResult);
}
