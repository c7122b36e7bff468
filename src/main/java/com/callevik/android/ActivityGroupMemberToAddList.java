/*
 * Lists contacts that could still be added to a group. onCreate installs a custom back bar, loads
 * FRIEND-type contacts and the group's stored members, and drops the members from the contacts. If
 * no contacts remain, it shows a toast and closes. The group arrives as a JSON string in the
 * groupId extra and is parsed with the shared object mapper; a parse failure finishes the screen
 * at once. Taps on list rows go to a GroupMemberPickListener built with this activity.
 */
package com.callevik.android;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.adapters.CreateGroupContactAdapter;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.listeners2.GroupMemberPickListener;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.onClicks.FinishActivityListener;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

public class ActivityGroupMemberToAddList extends BaseActivity{

    public ArrayList<ModelContact> contacts = new ArrayList<>();
    public ArrayList<ModelGroupMember> groupMembers = new ArrayList<>();

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectGroupMemberToAddList(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_contacts);

        View actionBarLayout = View.inflate(this, R.layout.action_bar_back, null);
        ( (TextView) actionBarLayout.findViewById(R.id.titleTxt) ).setText(R.string.all_contact);
        // Both the back arrow and its label finish the activity.
        actionBarLayout.findViewById(R.id.backBtn).setOnClickListener(new FinishActivityListener(this));
        actionBarLayout.findViewById(R.id.backTxt).setOnClickListener(new FinishActivityListener(this));
        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the window has no framework action bar; the custom view
        // is attached only when one exists.
        if (actionBar != null) {
            actionBar.setCustomView(actionBarLayout);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        CreateGroupContactAdapter contactsAdapter = new CreateGroupContactAdapter(this);
        ListView contactsListView;
        ApplicationFile.getInstance();

        try {
            // A query failure is only printed and leaves contacts as the empty list it was
            // initialised with.
            contacts = (ArrayList<ModelContact>) LocalStore.contactRepository().getDao().queryBuilder().where().eq("type", "FRIEND").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        // Despite the key name, this extra holds the whole group as JSON, not just its id.
        String groupString = intent.getStringExtra("groupId");
        ModelGroup group = null;
        try {
            group = objectMapper.readValue(groupString, ModelGroup.class);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }


        try {
            // Members are matched by the parsed group's id. On a SQL error the list stays empty,
            // so no contacts are excluded.
            groupMembers = (ArrayList<ModelGroupMember>) LocalStore.groupMemberRepository().getDao().queryBuilder().where().eq("groupId", group.getGroupId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        PhoneHelper helper = new PhoneHelper(this);
        contacts = helper.excludeGroupMembers(groupMembers, contacts);
        // With no contacts left, the screen shows a long toast and finishes before the list is
        // wired up.
        if(contacts.size() == 0){
            Toast.makeText(this, R.string.already_all_contact_are_included_in_group, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The list view is set up only when at least one contact remains.
        contactsListView = (ListView) findViewById(R.id.contactsListView);
        contactsListView.setAdapter(contactsAdapter);
        contactsListView.setOnItemClickListener(new GroupMemberPickListener(this));
    }
}
