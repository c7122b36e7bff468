/*
 * View contract for phone-and-password login; it adds nothing beyond LoginView.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

import com.callevik.android.ui.login.base.LoginView;

public interface PhonePasswordLoginView extends LoginView {
}
