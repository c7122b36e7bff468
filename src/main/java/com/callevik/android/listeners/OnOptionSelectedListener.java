/*
 * Callback reporting a newly selected option as an integer index.
 */
package com.callevik.android.listeners;

public interface OnOptionSelectedListener {
    void onIndexChanged(int index);
}
