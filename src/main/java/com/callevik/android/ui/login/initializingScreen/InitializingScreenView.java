/*
 * Contract the initializing presenter relies on: a context for the login, and home navigation.
 */
package com.callevik.android.ui.login.initializingScreen;

import android.content.Context;

import com.callevik.android.ui.login.base.LoginView;

public interface InitializingScreenView extends LoginView {

    void navigateToHome();

    Context getContext();
}
