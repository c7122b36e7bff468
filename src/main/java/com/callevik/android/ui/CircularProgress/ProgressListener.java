/*
 * Receives the new downloading state after a click toggles it.
 */
package com.callevik.android.ui.CircularProgress;

public interface ProgressListener {
    void onToggle(boolean toggleStatus);
}
