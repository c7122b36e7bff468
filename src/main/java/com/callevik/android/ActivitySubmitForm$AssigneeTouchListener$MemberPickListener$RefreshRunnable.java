package com.callevik.android;

/**
 * Deferred save after a member is picked through the touch-driven assignee picker.
 */
class ActivitySubmitForm$AssigneeTouchListener$MemberPickListener$RefreshRunnable implements Runnable {
    final ActivitySubmitForm$AssigneeTouchListener$MemberPickListener pickListener;

    ActivitySubmitForm$AssigneeTouchListener$MemberPickListener$RefreshRunnable(ActivitySubmitForm$AssigneeTouchListener$MemberPickListener memberPickListener) {
        this.pickListener = memberPickListener;
    }

    @Override
    public void run() {
        ActivitySubmitForm$AssigneeTouchListener assigneeTouchListener = this.pickListener.assigneeTouchListener;
        // The layout is passed so the save covers this field's view.
        assigneeTouchListener.form.saveFormAsync(assigneeTouchListener.property, assigneeTouchListener.layout);
    }
}
