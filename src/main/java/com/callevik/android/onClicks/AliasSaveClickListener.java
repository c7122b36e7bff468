/*
 * Sends the alias typed for a group member to the server when the done button is tapped, and hands
 * the reply to AliasSaveCallback, which uses the owner listener's dialog, member and context along
 * with the three views kept here.
 */
package com.callevik.android.onClicks;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;

import java.util.HashMap;

class AliasSaveClickListener implements View.OnClickListener {
    final GroupMemberOptionsClickListener owner;
    final EditText aliasEditText;
    final RelativeLayout aliasLayout;
    final TextView addAliasTextView;

    AliasSaveClickListener(GroupMemberOptionsClickListener groupMemberOptionsClickListener, EditText aliasEditText, RelativeLayout aliasLayout, TextView addAliasTextView) {
        owner = groupMemberOptionsClickListener;
        this.aliasEditText = aliasEditText;
        this.aliasLayout = aliasLayout;
        this.addAliasTextView = addAliasTextView;
    }

    @Override
    public void onClick(View v) {
        GroupApi groupApi = ApiClient.getRetrofit().create(GroupApi.class);
        HashMap<String, String> updateGroupMemberAliasVar = new HashMap<>();
        updateGroupMemberAliasVar.put("groupId", owner.group.getGroupId().toString());
        updateGroupMemberAliasVar.put("userId", owner.member.getUserId().toString());
        // Leading and trailing spaces are trimmed, so an entry of only spaces is sent as an empty
        // alias.
        updateGroupMemberAliasVar.put("alias", aliasEditText.getText().toString().trim());
        // The callback gets this listener so it can reach the same views and owner once the reply
        // arrives.
        ApiClient.enqueueWithProgress(groupApi.updateGroupMember(updateGroupMemberAliasVar), "Setting Alias", new AliasSaveCallback(this));
    }
}
