package com.callevik.android;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.models.GroupMembersIdentifierPojo;

/**
 * Single-choice handler for the touch-driven assignee picker; the chosen member replaces whatever
 * was shown before.
 */
class ActivitySubmitForm$AssigneeTouchListener$MemberPickListener implements ItemSelectListener {
    final ActivitySubmitForm$AssigneeTouchListener assigneeTouchListener;

    ActivitySubmitForm$AssigneeTouchListener$MemberPickListener(ActivitySubmitForm$AssigneeTouchListener assigneeTouchListener) {
        this.assigneeTouchListener = assigneeTouchListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id, SelectionFragment selectionFragment, Object object) {
        this.assigneeTouchListener.memberView.clear();
        this.assigneeTouchListener.memberView.getObjects().clear();
        // The position is used as an index into members, so the dialog list must match it one to
        // one.
        GroupMembersIdentifierPojo selectedMember = (GroupMembersIdentifierPojo) this.assigneeTouchListener.members.get(position);
        if (!this.assigneeTouchListener.memberView.getObjects().contains(selectedMember)) {
            this.assigneeTouchListener.memberView.addObject(selectedMember);
        }

        // A 100 ms delay lets the token view take the new member before the save reads it.
        new Handler().postDelayed(new ActivitySubmitForm$AssigneeTouchListener$MemberPickListener$RefreshRunnable(this), 100);
    }
}
