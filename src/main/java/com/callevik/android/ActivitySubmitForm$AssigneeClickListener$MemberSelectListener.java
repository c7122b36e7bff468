package com.callevik.android;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.models.GroupMembersIdentifierPojo;

/**
 * Single-choice handler for an assignee field of type "object"; it replaces any existing selection
 * with one member.
 */
class ActivitySubmitForm$AssigneeClickListener$MemberSelectListener implements ItemSelectListener {
    final ActivitySubmitForm$AssigneeClickListener assigneeListener;

    ActivitySubmitForm$AssigneeClickListener$MemberSelectListener(ActivitySubmitForm$AssigneeClickListener assigneeListener) {
        this.assigneeListener = assigneeListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id, SelectionFragment selectionFragment, Object object) {
        // The view and its backing list are both cleared, so only the new pick remains.
        this.assigneeListener.memberView.clear();
        this.assigneeListener.memberView.getObjects().clear();
        // The position indexes the members list directly, so the dialog must show that list
        // unfiltered and in the same order.
        GroupMembersIdentifierPojo selectedMember = (GroupMembersIdentifierPojo) this.assigneeListener.members.get(position);
        if (!this.assigneeListener.memberView.getObjects().contains(selectedMember)) {
            this.assigneeListener.memberView.addObject(selectedMember);
        }

        // Saving is delayed by 100 ms, giving the token view time to take the new object before
        // the form reads it.
        new Handler().postDelayed(new ActivitySubmitForm$AssigneeClickListener$MemberSelectListener$RefreshRunnable(this), 100);
    }
}
