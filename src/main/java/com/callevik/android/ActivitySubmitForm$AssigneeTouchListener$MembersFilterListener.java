package com.callevik.android;

import android.os.Handler;

import com.callevik.android.listeners.FieldSelectionListener;
import com.callevik.android.models.GroupMembersIdentifierPojo;

import java.util.ArrayList;

/**
 * Multi-select handler for the touch-driven assignee picker; it rebuilds the token view from the
 * keys that are returned.
 */
class ActivitySubmitForm$AssigneeTouchListener$MembersFilterListener implements FieldSelectionListener {
    final ActivitySubmitForm$AssigneeTouchListener assigneeTouchListener;

    ActivitySubmitForm$AssigneeTouchListener$MembersFilterListener(ActivitySubmitForm$AssigneeTouchListener assigneeTouchListener) {
        this.assigneeTouchListener = assigneeTouchListener;
    }


    @Override
    public void onSelected(ArrayList itemKeys) {
        this.assigneeTouchListener.memberView.clear();
        this.assigneeTouchListener.memberView.getObjects().clear();
        // Each entry is cast to GroupMembersIdentifierPojo, so the dialog must return member
        // objects rather than string keys.
        for (GroupMembersIdentifierPojo selectedKey : (ArrayList<GroupMembersIdentifierPojo>) itemKeys) {
            if (!this.assigneeTouchListener.memberView.getObjects().contains(selectedKey)) {
                this.assigneeTouchListener.memberView.addObject(selectedKey);
            }
        }

        // The save is posted 100 ms later so the view updates first.
        new Handler().postDelayed(new ActivitySubmitForm$AssigneeTouchListener$MembersFilterListener$DelayedRefreshRunnable(this), 100);
    }
}
