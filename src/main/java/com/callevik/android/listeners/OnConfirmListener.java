package com.callevik.android.listeners;

public interface OnConfirmListener {
    /**
     * Called when the user confirms the dialog's action.
     */
    void onConfirm();
}
