/*
 * Writes a supplied presenter into the fragment's package-visible presenter field, which the
 * fragment uses to send codes.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

public final class EnterMobileNumberPresenterInjector {
    public static void injectPresenter(EnterMobileNumberFragment instance, EnterMobileNumberPresenter<Object> presenter) {
        instance.presenter = presenter;
    }
}
