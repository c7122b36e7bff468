package com.callevik.android;

/**
 * Deferred save after the touch-driven multi-select assignee dialog returns.
 */
class ActivitySubmitForm$AssigneeTouchListener$MembersFilterListener$DelayedRefreshRunnable implements Runnable {
    final ActivitySubmitForm$AssigneeTouchListener$MembersFilterListener filterListener;

    ActivitySubmitForm$AssigneeTouchListener$MembersFilterListener$DelayedRefreshRunnable(ActivitySubmitForm$AssigneeTouchListener$MembersFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void run() {
        ActivitySubmitForm$AssigneeTouchListener assigneeTouchListener = this.filterListener.assigneeTouchListener;
        // The save goes through the form's asynchronous path with the field layout.
        assigneeTouchListener.form.saveFormAsync(assigneeTouchListener.property, assigneeTouchListener.layout);
    }
}
