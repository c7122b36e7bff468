/*
 * Declares view callbacks to show a message, open an Intent and finish the screen, on top of
 * AuthState.
 */
package com.callevik.android;

import android.content.Intent;

import com.callevik.android.ui.base.BaseView;

public interface GroupMemberView extends AuthState {
    void showMessage(String message);

    void openScreen(Intent intent);

    void finishScreen();
}
