package com.callevik.android;

/**
 * Refreshes the form sections on the UI thread after each page of master data has been handed to
 * the form.
 */
class ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask$ResetSyncStateRunnable implements Runnable {
    final ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask task;

    ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask$ResetSyncStateRunnable(ActivitySubmitForm$SyncResultCallback$MasterDataSyncTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ActivitySubmitForm activitySubmitForm = this.task.callback.form;
        activitySubmitForm.refreshSections(true);
    }
}
