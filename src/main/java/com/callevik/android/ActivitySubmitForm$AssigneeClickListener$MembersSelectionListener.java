package com.callevik.android;

import android.os.Handler;

import com.callevik.android.listeners.FieldSelectionListener;
import com.callevik.android.models.GroupMembersIdentifierPojo;

import java.util.ArrayList;

/**
 * Multi-select handler for assignee fields that are not of type "object"; it rebuilds the token
 * view from the chosen members.
 */
class ActivitySubmitForm$AssigneeClickListener$MembersSelectionListener implements FieldSelectionListener {
    final ActivitySubmitForm$AssigneeClickListener assigneeListener;

    ActivitySubmitForm$AssigneeClickListener$MembersSelectionListener(ActivitySubmitForm$AssigneeClickListener assigneeListener) {
        this.assigneeListener = assigneeListener;
    }


    @Override
    public void onSelected(ArrayList itemKeys) {
        this.assigneeListener.memberView.clear();
        this.assigneeListener.memberView.getObjects().clear();
        // The contains check stops duplicates when the returned list repeats a member.
        for (GroupMembersIdentifierPojo selectedKey : (ArrayList<GroupMembersIdentifierPojo>) itemKeys) {
            if (!this.assigneeListener.memberView.getObjects().contains(selectedKey)) {
                this.assigneeListener.memberView.addObject(selectedKey);
            }
        }

        // The save waits 100 ms so the token view has settled before it is read.
        new Handler().postDelayed(new ActivitySubmitForm$AssigneeClickListener$MembersSelectionListener$DelayedRefreshRunnable(this), 100);
    }
}
