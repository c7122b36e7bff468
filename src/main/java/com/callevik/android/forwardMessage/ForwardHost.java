package com.callevik.android.forwardMessage;

/**
 * What the forward pages tell their host: the selection changed, the user confirmed it, or the
 * flow was closed.
 */
public interface ForwardHost {
    void onSelectionChanged();
    void onConfirm();
    void onClose();
}
