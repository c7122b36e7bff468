package com.callevik.android;

/**
 * Runs on the UI thread to show how many master data entries will be held after the current page
 * is merged.
 */
class ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask$ProgressUpdateRunnable implements Runnable {
    final ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask task;
    final int totalCount;

    ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask$ProgressUpdateRunnable(ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask task, int i) {
        this.task = task;
        this.totalCount = i;
    }

    @Override
    public void run() {
        ActivitySubmitForm$SyncResultCallback activitySubmitForm$SyncResultCallback = this.task.callback;
        // The label update uses the total computed on the background thread, not a live list size.
        activitySubmitForm$SyncResultCallback.form.updateFetchLabel(this.totalCount, activitySubmitForm$SyncResultCallback.label);
    }
}
