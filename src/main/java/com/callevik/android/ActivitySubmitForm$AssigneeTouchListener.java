package com.callevik.android;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.filters.TokenAutoCompleteMultiMemberIdentifierTextView;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;

/**
 * Touch handler that opens the assignee picker on finger lift and shares its rules with the
 * click-based variant.
 */
class ActivitySubmitForm$AssigneeTouchListener implements View.OnTouchListener {
    final ActivitySubmitForm form;
    final ArrayList members;
    final ModelSchemaProperty property;
    final TokenAutoCompleteMultiMemberIdentifierTextView memberView;
    final LinearLayout layout;

    ActivitySubmitForm$AssigneeTouchListener(ActivitySubmitForm activitySubmitForm,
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
    public boolean onTouch(View v, MotionEvent event) {
        // Events other than finger lift are consumed, so the text field never gets the touch to
        // start typing or show a keyboard.
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;

        // With no members, or only the current user, false is returned and the view handles the
        // touch itself.
        if (this.members.size() == 0) {
            return false;
        }

        // Nothing to choose when the only member is the current user
        if (this.members.size() == 1 && (((GroupMembersIdentifierPojo) this.members.get(0)).getId().equals(this.form.userSession.getUserId()))) {
            return false;
        }

        if (this.property.getType().equals("object")) {
            SelectionFragment.showSimpleDialogWithOptions(members, "Select group member", "Select group member", true,
                    new ActivitySubmitForm$AssigneeTouchListener$MemberPickListener(this), true);
        } else {
            SelectionFragment.showMultiSelectDialog(this.members,
                    (ArrayList<Object>) ((ArrayList) this.memberView.getObjects()).clone(),
                    "Select users to filter",
                    "", true, new ActivitySubmitForm$AssigneeTouchListener$MembersFilterListener(this), "Only admins can change assignees");
        }
        // False is returned even after a dialog opens, so the view still gets the lift event.
        return false;
    }
}
