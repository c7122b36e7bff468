package com.callevik.android;

import android.view.View;
import android.widget.LinearLayout;

import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.filters.TokenAutoCompleteMultiMemberIdentifierTextView;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;

/**
 * Click handler that opens a single or multi member picker for an assignee field, depending on the
 * property type.
 */
class ActivitySubmitForm$AssigneeClickListener implements View.OnClickListener {
    final ActivitySubmitForm form;
    final ArrayList members;
    final ModelSchemaProperty property;
    final TokenAutoCompleteMultiMemberIdentifierTextView memberView;
    final LinearLayout layout;

    ActivitySubmitForm$AssigneeClickListener(ActivitySubmitForm activitySubmitForm,
                                             ArrayList members,
                                             ModelSchemaProperty schemaProperty,
                                             TokenAutoCompleteMultiMemberIdentifierTextView memberView,
                                             LinearLayout layout) {
        this.form = activitySubmitForm;
        this.members = members;
        this.property = schemaProperty;
        this.memberView = memberView;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // An empty member list shows no dialog.
        if (this.members.size() == 0) {
            return;
        }

        // Nothing to choose when the only member is the current user
        if (this.members.size() == 1 && (((GroupMembersIdentifierPojo) this.members.get(0)).getId().equals(this.form.userSession.getUserId()))) {
            return;
        }

        // Type "object" holds exactly one assignee, so a single-choice dialog is used; any other
        // type allows several.
        if (this.property.getType().equals("object")) {
            SelectionFragment.showSimpleDialogWithOptions(members, "Select group member", "Select group member", true,
                    new ActivitySubmitForm$AssigneeClickListener$MemberSelectListener(this), true);
        } else {
            // The current selection is passed as a shallow copy, so changes in the dialog do not
            // touch the view's list until it is confirmed.
            SelectionFragment.showMultiSelectDialog(this.members,
                    (ArrayList<Object>) ((ArrayList) this.memberView.getObjects()).clone(),
                    "Select users to filter",
                    "", true, new ActivitySubmitForm$AssigneeClickListener$MembersSelectionListener(this), "Only admins can change assignees");
        }

    }
}
