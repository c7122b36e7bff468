/*
 * Names the login view type this screen's presenter is bound to; it adds no methods.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import com.callevik.android.ui.login.base.LoginView;

public interface EnterEmailOTPView extends LoginView {
}
