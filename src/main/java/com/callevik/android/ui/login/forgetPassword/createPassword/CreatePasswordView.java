/*
 * Declares the one callback through which the presenter hands a parsed AddPasswordResult to the
 * screen.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.login.base.LoginView;

public interface CreatePasswordView extends LoginView {
    void showAddPasswordResult(AddPasswordResult result);

}
