package com.callevik.android;

/**
 * Runnable bound to a save task and its form, checking the form's auto-save setting when it runs.
 */
class ActivitySubmitForm$SaveFormTask$VisibilityRunnable implements Runnable {
    final ActivitySubmitForm$SaveFormTask saveFormTask;

    ActivitySubmitForm$SaveFormTask$VisibilityRunnable(ActivitySubmitForm$SaveFormTask saveFormTask) {
        this.saveFormTask = saveFormTask;
    }

    @Override
    public void run() {
        ActivitySubmitForm activitySubmitForm = this.saveFormTask.form;
        if (activitySubmitForm.autoSaveEnabled) {
            // Only reads the draft flag; no further action is taken
            boolean isDraft = this.saveFormTask.draft;
        }
    }
}
