/*
 * Broadcast handler that walks the registering activity's fragments and dismisses every one that
 * is a DialogFragment; any context that is not a FragmentActivity leaves it doing nothing.
 */
package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Registered at run time by the OTP screens for the stop_voice_otp_dialog_action broadcast: closes
 * the dialog that asks whether the OTP should come by voice call, i.e. any dialog fragment the
 * registering activity is showing.
 */
public class ReceiverTurnOfRequestForVoiceOTPDialog extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver registered by an activity gets that activity as its context.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        // Only the fragments of the activity's own support manager are scanned; dialogs added
        // through child fragment managers stay open.
        for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
            // dismissAllowingStateLoss still works after the activity has saved its state, where a
            // plain dismiss would throw.
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }
}
