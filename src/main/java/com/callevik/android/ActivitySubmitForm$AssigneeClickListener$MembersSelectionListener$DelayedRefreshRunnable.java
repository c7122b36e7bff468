package com.callevik.android;

/**
 * Deferred save of the assignee field after a multi-select dialog closes.
 */
class ActivitySubmitForm$AssigneeClickListener$MembersSelectionListener$DelayedRefreshRunnable implements Runnable {
    final ActivitySubmitForm$AssigneeClickListener$MembersSelectionListener selectionListener;

    ActivitySubmitForm$AssigneeClickListener$MembersSelectionListener$DelayedRefreshRunnable(ActivitySubmitForm$AssigneeClickListener$MembersSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void run() {
        ActivitySubmitForm$AssigneeClickListener assigneeClickListener = this.selectionListener.assigneeListener;
        // It uses the same save path as the single-pick case, with the field's layout.
        assigneeClickListener.form.saveFormAsync(assigneeClickListener.property, assigneeClickListener.layout);
    }
}
