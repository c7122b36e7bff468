/*
 * Sets a fragment's presenter field directly, which works because both classes share this package.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

public final class EnterEmailOTPFragmentInjector {

    public static void injectPresenter(EnterEmailOTPFragment fragment, EnterEmailOTPPresenter<EnterEmailOTPView> presenter) {
        fragment.presenter = presenter;
    }
}
