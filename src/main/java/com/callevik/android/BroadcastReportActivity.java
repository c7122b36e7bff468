/*
 * Shows a list of broadcast reports in a card and also answers the contact picker callbacks that
 * BaseActivity declares. The reports come from a fixed two-entry sample list that is rebuilt each
 * time showReports runs, and the list height is reset from one cell height in onCreate and again
 * in onResume. Choosing a contact in the picker asks the server to add that user to the group. A
 * successful reply is stored in the group member repository and a GroupRefreshEvent is posted, and
 * onEventMainThread reloads the reports when such an event reaches it.
 */
package com.callevik.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.BroadcastReportResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.BroadcastReportAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BroadcastReportActivity extends BaseActivity {

    public LinearLayout membersView;
    public CardView cardView;
    public RecyclerView memberList;
    /**
     * The group whose id is sent when a member is added.
     */
    public ModelGroup group;
    BroadcastReportAdapter adapter;
    /**
     * Null until loadSampleReports first runs, then replaced by a new list on every call.
     */
    List<BroadcastReportResult> reports = null;

    private EventBus eventBus = EventBus.getDefault();

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectBroadcastReport(this);
    }

    @Override
    public void onSpinnerValueSelected(String text, ArrayAdapter contactNameAdapter) {
        ArrayList<ModelContact> contactNames = (ArrayList) this.repositoryHolder.getModelContactRepository().getAll();
        ArrayList<ModelContact> results = new ArrayList<>();
        for (ModelContact contact : contactNames) {
            String contactName = contact.getUserName();
            if (contactName.toLowerCase().contains(text.toLowerCase())) {
                results.add(contact);
            }
        }
        // When nothing matches, the full contact list is restored through onSpinnerAdapterReady
        // instead of leaving the picker empty.
        if (results.size() > 0) {
            contactNameAdapter.clear();
            contactNameAdapter.addAll(results);
            contactNameAdapter.notifyDataSetChanged();
        } else {
            this.onSpinnerAdapterReady(contactNameAdapter);
        }
    }

    @Override
    public void onSpinnerItemSelected(AdapterView<?> parent, View v, int position, long id, SelectionFragment dialog) {
        // The dialog closes before the request is sent, so the progress message shown for
        // R.string.adding_new_group_member is all the user sees while it runs.
        dialog.dismiss();
        ListView dialogListView = (ListView) parent;
        // Reads the contact from the list's own adapter at the tapped position, so it is the
        // filtered entry and not the one at that index in the full list.
        ModelContact contact = (ModelContact) dialogListView.getAdapter().getItem(position);
        ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(GroupApi.class).addGroupMemberByUser(this.group.getGroupId(), contact.getUserId()), R.string.adding_new_group_member, new ResponseCallback() {
            @Override
            public void execute(SPResult response) {
                Context context = getApplicationContext();
                Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                // The reply body is converted to a member and then given this screen's group id
                // before it is stored, so the stored record always points to this group.
                ModelGroupMember groupMember = ApplicationFile.getInstance().getObjectMapper().convertValue(response.getResponse(), ModelGroupMember.class);
                groupMember.setGroupId(BroadcastReportActivity.this.group.getGroupId());
                BroadcastReportActivity.this.repositoryHolder.getModelGroupMemberRepository().addMember(groupMember);
                GroupRefreshEvent groupRefreshEvent = new GroupRefreshEvent();
                // Posting the event lets any subscriber, including onEventMainThread below,
                // refresh after the repository has changed.
                BroadcastReportActivity.this.eventBus.post(groupRefreshEvent);

            }
        });
    }

    @Override
    public void onSpinnerAdapterReady(ArrayAdapter adapter) {
        ArrayList<ModelContact> contacts = (ArrayList) this.repositoryHolder.getModelContactRepository().getAll();
        adapter.clear();
        adapter.addAll(contacts);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds two hard-coded reports, each with a user name and a comment, and binds them through a
     * new adapter, so the list always shows exactly these two rows.
     */
    public void loadSampleReports() {
        reports = new ArrayList<>();
        BroadcastReportResult broadcastReportResult = new BroadcastReportResult();
        broadcastReportResult.setComments("I like it");
        broadcastReportResult.setUserName("Alex");
        reports.add(broadcastReportResult);

        broadcastReportResult = new BroadcastReportResult();
        broadcastReportResult.setComments("not good");
        broadcastReportResult.setUserName("Sam");
        reports.add(broadcastReportResult);

        adapter = new BroadcastReportAdapter(this, reports);
        memberList.setAdapter(adapter);

        // The height is set after the adapter, so it is worked out from the rows just bound, sized
        // by the group member cell dimension.
        int cellHeight = (int) getResources().getDimension(R.dimen.group_member_cell_height);
        ToastUtils.setRecyclerViewHeight(memberList, this.membersView, this.cardView, cellHeight);
    }

    public void showReports() {
        // The card and list are made visible first, so the height set in loadSampleReports applies
        // to views that are shown.
        this.cardView.setVisibility(View.VISIBLE);
        this.memberList.setVisibility(View.VISIBLE);
        loadSampleReports();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.broadcast_report_activity);

        Toolbar groupMemberToolbar = (Toolbar) findViewById(R.id.groupMemberToolbar);
        this.membersView = (LinearLayout) findViewById(R.id.groupMembersView);
        this.cardView = (CardView) findViewById(R.id.cardView);
        this.memberList = (RecyclerView) findViewById(R.id.groupMemberList);
        // The layout manager is set before showReports binds the adapter, so the list can lay out
        // its rows at once.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.memberList.setLayoutManager(linearLayoutManager);

        setSupportActionBar(groupMemberToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.broadcast_report);

        // With nested scrolling off, the list does not scroll by itself and leaves scrolling to
        // its parent.
        this.memberList.setNestedScrollingEnabled(false);
        showReports();
    }

    /**
     * EventBus calls this on the main thread for each GroupRefreshEvent delivered here, and it
     * rebuilds the sample list rather than reading new members.
     */
    public void onEventMainThread(GroupRefreshEvent groupRefreshEvent) {
        Log.d("Refreshing group Screen","Refreshing Group Screen");
        showReports();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The height is applied again on each return to the foreground, which also includes the
        // first showing right after onCreate.
        int cellHeight = (int) getResources().getDimension(R.dimen.group_member_cell_height);
        ToastUtils.setRecyclerViewHeight(memberList, this.membersView, this.cardView, cellHeight);
    }

}
