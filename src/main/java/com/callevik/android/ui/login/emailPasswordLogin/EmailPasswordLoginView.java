/*
 * Adds nothing to LoginView; it only names the view type for the email and password login screen.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

import com.callevik.android.ui.login.base.LoginView;

public interface EmailPasswordLoginView extends LoginView {
}
