/*
 * Contract for the OTP entry screen that adds nothing to LoginView.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

import com.callevik.android.ui.login.base.LoginView;

public interface EnterMobileNumberOTPView extends LoginView {

}
