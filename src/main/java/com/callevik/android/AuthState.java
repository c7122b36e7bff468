/*
 * The presenter calls these on its screen to show text, set the returned intent and finish.
 */
package com.callevik.android;

import android.content.Intent;

import com.callevik.android.ui.base.BaseView;

/**
 * View side of the group-membership presenter: messages, the result handed back and closing.
 */
public interface AuthState extends BaseView {

    void showMessage(String message);

    void setResultIntent(Intent data);

    void closeScreen();
}
