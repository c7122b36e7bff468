/*
 * Single-method callback invoked with no arguments when something finishes.
 */
package com.callevik.android.listeners;

public interface CompletionCallback {
    void onComplete();
}
