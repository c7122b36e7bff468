package com.callevik.android.listeners;

public interface OnConfirmListener {
    /**
     * Declares only onCancel, so implementers handle cancellation alone.
     */
    void onCancel();
}
