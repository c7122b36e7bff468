/*
 * Opens the forgot-password screen with the given copy and forward flags and closes the current
 * activity.
 */
package com.callevik.android.onClicks;

import android.content.Context;
import android.view.View;

import com.callevik.android.base.BaseActivity;
import com.callevik.android.types.ScreenNavigator;

public class ForgotPasswordClickListener implements View.OnClickListener {
    Context context;
    boolean withCopy, withForward;

    public ForgotPasswordClickListener(Context context, boolean withCopy, boolean withForward) {
        this.context = context;
        this.withCopy = withCopy;
        this.withForward = withForward;
    }

    @Override
    public void onClick(View v) {
        // The context must be a BaseActivity, since the current screen is finished through that
        // cast right after navigating.
        new ScreenNavigator().openForgetPassword(context, withCopy, withForward, false, false);
        ((BaseActivity) context).finish();
    }
}
