/*
 * Contract that the login presenter drives. It gets a Context from the screen and toggles the web
 * view, keyboard, progress and status bar styling. It then reports the token login's outcome
 * through the success and failure callbacks.
 */
package com.callevik.android.ui.login;

import android.content.Context;

import com.callevik.android.ui.base.BaseView;

/**
 * The login landing screen as LoginPresenter sees it.
 */
public interface LoginView extends BaseView {

    Context getContext();

    void setWebviewVisible(boolean visible);

    void hideKeyboardAndProgress();

    void applyStatusBarStyle();

    void onStateChanged(boolean enabled);

    /** The token login went through and the user's data is stored. */
    void onLoginSuccess();

    /** The user's data could not be fetched or stored after the token login. */
    void onInitFailed();
}
