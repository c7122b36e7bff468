/*
 * Sets the fragment's presenter field directly; this works only because the field is
 * package-private and this class is in the same package.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

public final class EnterMobileNumberOTPFragmentInjector {
    public static void injectPresenter(EnterMobileNumberOTPFragment instance, EnterMobileNumberOTPPresenter<EnterMobileNumberOTPView> presenter) {
        instance.presenter = presenter;
    }
}
