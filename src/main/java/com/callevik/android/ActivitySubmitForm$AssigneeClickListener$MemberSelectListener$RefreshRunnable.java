package com.callevik.android;

/**
 * Deferred save of the assignee field after a single member has been picked.
 */
class ActivitySubmitForm$AssigneeClickListener$MemberSelectListener$RefreshRunnable implements Runnable {
    final ActivitySubmitForm$AssigneeClickListener$MemberSelectListener selectListener;

    ActivitySubmitForm$AssigneeClickListener$MemberSelectListener$RefreshRunnable(ActivitySubmitForm$AssigneeClickListener$MemberSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void run() {
        ActivitySubmitForm$AssigneeClickListener assigneeClickListener = this.selectListener.assigneeListener;
        // Saving receives the field layout, so the saved value reflects the member view that was
        // just updated.
        assigneeClickListener.form.saveFormAsync(assigneeClickListener.property, assigneeClickListener.layout);
    }
}
