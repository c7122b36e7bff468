package com.callevik.android.forwardMessage;

/**
 * Two outcomes for the host of the forward flow: cancelled or completed.
 */
public interface ForwardHost {
    void onCancel();
    void onComplete();
}
