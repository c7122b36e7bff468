/*
 * Passes the two login-origin flags from the calling screen into the navigation call to the
 * register screen, then finishes the calling activity so it is no longer on the back stack beneath
 * sign-up.
 */
package com.callevik.android.onClicks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.callevik.android.types.ScreenNavigator;

/**
 * Opens sign-up (RegisterActivity) and closes the current screen; Back from sign-up opens the
 * login screen again.
 */
public class SignUpClickListener implements View.OnClickListener {
    Context context;
    boolean throughGoogleLogin, throughPartnerLogin;

    public SignUpClickListener(Context context, boolean throughGoogleLogin, boolean throughPartnerLogin) {
        this.context = context;
        this.throughGoogleLogin = throughGoogleLogin;
        this.throughPartnerLogin = throughPartnerLogin;
    }

    @Override
    public void onClick(View v) {
        new ScreenNavigator().openRegisterSlideRight(context, throughGoogleLogin, null, throughPartnerLogin, true);
        // Finishing needs an Activity; with any other Context the register screen still opens but
        // the current screen stays.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
