package com.callevik.android;

import androidx.core.content.ContextCompat;

import com.png.android.R;

/**
 * Marks a finished sync on the UI thread by setting the completion text and accent background on
 * the callback's views.
 */
class ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask$SyncCompleteRunnable implements Runnable {
    final ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask task;

    ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask$SyncCompleteRunnable(ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ActivitySubmitForm$SyncResultCallback activitySubmitForm$SyncResultCallback = this.task.callback;
        activitySubmitForm$SyncResultCallback.label.setText(R.string.sync_complete);
        // The colour is resolved against the form activity, so the activity must still be alive
        // when this runs.
        activitySubmitForm$SyncResultCallback.layout.setBackgroundColor(ContextCompat.getColor(activitySubmitForm$SyncResultCallback.form, R.color.colorAccent));
    }
}
