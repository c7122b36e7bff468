/*
 * Writes the presenter into LoginActivity's package-visible loginPresenter field, overwriting any
 * presenter set before.
 */
package com.callevik.android.ui.login;


/**
 * Sets the activity's presenter field directly; this must run before the activity uses it.
 */
public final class LoginActivityInjector {
    public static void injectPresenter(LoginActivity activity, LoginPresenter<LoginView> presenter) {
        activity.loginPresenter = presenter;
    }
}
