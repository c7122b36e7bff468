/*
 * Single callback that hands the implementer a response string.
 */
package com.callevik.android.listeners;

public interface OnDialogConfirmListener {

    void onTextReceived(String response);
}
