/*
 * Lets a confirm box hand the user's confirmation back to its caller through one callback that
 * takes no arguments.
 */
package com.callevik.android.listeners;

/**
 * Told when the user confirms a confirm box.
 */
public interface ConfirmBoxListener {
    void onConfirm();
}
