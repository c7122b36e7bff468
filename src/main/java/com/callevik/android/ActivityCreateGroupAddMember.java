/*
 * Fills the base activity's hooks: the group is read from the intent, the user's friends fill a
 * multiple-choice list, and the done button sends one add request per checked contact. Row
 * positions in the list match indices in contacts, which is how checked rows map back to users. A
 * counter of outstanding requests decides when the result is set and the screen closes.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.png.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The member step of creating a group: the user's contacts are listed, and those checked are
 * added to the new group (JSON under "bundleModelGroup") one by one; the screen closes when the
 * last request has come back.
 */
public class ActivityCreateGroupAddMember extends BaseActivity {

    private ModelGroup group;
    private final List<ModelContact> contacts = new ArrayList<>();
    private ListView contactList;
    /**
     * Outstanding add requests: set to the number of checked contacts before any request is sent,
     * and counted down by each reply, success or error.
     */
    private int pendingRequests;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectCreateGroupAddMember(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_group_add_member;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        try {
            // If the extra is missing or cannot be parsed, the group stays null, and the done
            // button then just closes the screen.
            group = objectMapper.readValue(getIntent().getStringExtra("bundleModelGroup"), ModelGroup.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.add_members_title);
        }
    }

    @Override
    protected void setupViews() {
        contactList = findViewById(R.id.contact_list);
        contactList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    protected void loadData() {
        List<ModelContact> friends = repositoryHolder.getModelContactRepository().findFriends();
        // A null result leaves the list empty instead of failing.
        if (friends != null) {
            contacts.addAll(friends);
        }
        List<String> names = new ArrayList<>();
        for (ModelContact contact : contacts) {
            names.add(contact.getName());
        }
        // The adapter shows names only; its positions line up with contacts because both lists are
        // built in the same order.
        contactList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    @Override
    protected void setupListeners() {
        Button done = findViewById(R.id.add_members_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCheckedMembers();
            }
        });
    }

    private void addCheckedMembers() {
        if (group == null) {
            finish();
            return;
        }
        GroupApi api = ApiClient.getRetrofit().create(GroupApi.class);
        List<ModelContact> checked = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            if (contactList.isItemChecked(i)) {
                checked.add(contacts.get(i));
            }
        }
        // With nothing checked, no request is sent and the screen closes without RESULT_OK.
        if (checked.isEmpty()) {
            finish();
            return;
        }
        // Set before the first request so the count-down starts from the full number; for example,
        // 3 checked contacts need 3 replies before the screen closes.
        pendingRequests = checked.size();
        for (ModelContact contact : checked) {
            ApiClient.enqueueRequest(api.addGroupMemberByUser(group.getGroupId(), contact.getUserId()), new ResponseCallback2() {
                @Override
                public void onSuccess(SPResult data) {
                    onRequestDone();
                }

                @Override
                public void onError(SPResult data) {
                    onRequestDone();
                }
            });
        }
    }

    private void onRequestDone() {
        pendingRequests--;
        // Only the reply that brings the counter to zero sets the result and finishes.
        if (pendingRequests == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
