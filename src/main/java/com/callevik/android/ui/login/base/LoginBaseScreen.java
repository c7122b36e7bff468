/*
 * Default LoginView for login fragments. Most callbacks are empty so each screen overrides only
 * what it needs. Account lock, session expiry and unexpected errors share concrete behaviour: they
 * clear state or navigate back to login.
 */
package com.callevik.android.ui.login.base;

import com.png.android.R;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.utils.ObjectUtils;

public abstract class LoginBaseScreen
        extends BaseFragment
        implements LoginView {
    @Override
    public void onPhoneUnverified() {
    }

    @Override
    public void onEmailUnverified() {

    }

    @Override
    public void onAccountLocked() {
        // The session id is cleared and the locked flag set before opening the expiry-details
        // screen with the given flags.
        userSession.setSessionId("");
        userSession.setAccountLocked(true);
        new ScreenNavigator().openExpiryDetails(getContext(), true, false,
                false);
    }

    @Override
    public void onLoginCancelled() {
    }

    @Override
    public void onPhoneVerificationRequired() {

    }

    @Override
    public void onPasswordSetRequired() {
    }

    @Override
    public void onOtpSent() {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void onSessionExpired() {
        // The context and the activity are checked separately, so on a detached fragment
        // navigation and finish are skipped, but the toast call still runs.
        if (ObjectUtils.isNotEmpty(getContext())) {
            new ScreenNavigator().openLoginSlideLeft(getContext());
        }

        if (ObjectUtils.isNotEmpty(getBaseActivity())) {
            getBaseActivity().finish();
        }

        showToast(R.string.session_expired_please_try_again);
    }

    @Override
    public void onRequestFailed(Throwable throwable) {
    }

    @Override
    public void onAccountSuspended() {
    }

    /**
     * Navigates like onSessionExpired, but reports a generic error through showMessage instead of
     * a toast.
     */
    @Override
    public void onUnexpectedError() {
        if (ObjectUtils.isNotEmpty(getContext())) {
            new ScreenNavigator().openLoginSlideLeft(getContext());
        }
        if (ObjectUtils.isNotEmpty(getBaseActivity())) {
            getBaseActivity().finish();
        }

        showMessage(R.string.some_error_occured_please_try_later);
    }

    @Override
    public void onLoginSucceeded(AddPasswordResult addPasswordResult) {
    }
}
