/*
 * Marker interface for the sign-up details screen that adds nothing to LoginView.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

import com.callevik.android.ui.login.base.LoginView;

public interface SignUpDetailsView extends LoginView {

}
