/*
 * Handles a tap in the add-member list. It serializes the chosen contact to JSON under the
 * infoContact extra, returns it with RESULT_OK and finishes the activity.
 */
package com.callevik.android.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.ActivityGroupMemberToAddList;
import com.callevik.android.ApplicationFile;

public class GroupMemberPickListener implements AdapterView.OnItemClickListener {

    ActivityGroupMemberToAddList groupActivity;

    public GroupMemberPickListener(ActivityGroupMemberToAddList groupActivity){
        this.groupActivity = groupActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        try {
            // The row position is used as an index into groupActivity.contacts. If Jackson fails,
            // the stack trace is printed and the result still goes back, but without the extra.
            intent.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupActivity.contacts.get(position)));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        groupActivity.setResult(Activity.RESULT_OK, intent);
        groupActivity.finish();
    }
}
