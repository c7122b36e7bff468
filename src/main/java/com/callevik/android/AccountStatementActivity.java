package com.callevik.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.PaymentAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;
import com.callevik.android.api.PaymentRequest;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.enums.PaymentStatus;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.PaymentEntry;
import com.callevik.android.types.UserSession;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An activity showing the payment history of a group.
 */
public class AccountStatementActivity extends BaseActivity {

    /**
     * Static, so it is shared across instances and outlives this activity within the process. It
     * holds one less than the last fetched entry's timestamp.
     */
    public static Long lastPaymentTimestamp = 0L;
    public RecyclerView memberList;
    public ModelGroup group;
    /**
     * Stays null until onCreate. The adapter holds this same list, so it is cleared and refilled
     * in place, never replaced.
     */
    List<PaymentEntry> payments = null;
    public PaymentAdapter paymentAdapter;

    private EventBus eventBus = EventBus.getDefault();

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectAccountStatement(this);
    }

    @Override
    public void onSpinnerValueSelected(String contact, ArrayAdapter adapter) {

        // Case-insensitive substring match on the user name. When nothing matches, the full
        // contact list is restored instead of an empty one.
        ArrayList<ModelContact> contacts = (ArrayList) repositoryHolder.getModelContactRepository().getAll();
        ArrayList<ModelContact> filterContacts = new ArrayList();

        for (ModelContact mContact : contacts) {
            if (mContact.getUserName().toLowerCase().contains(contact.toLowerCase()))
                filterContacts.add(mContact);
        }
        if (filterContacts.size() > 0) {
            adapter.clear();
            adapter.addAll(filterContacts);
            adapter.notifyDataSetChanged();
        } else {
            onSpinnerAdapterReady(adapter);
        }
    }

    @Override
    public void onSpinnerItemSelected(AdapterView<?> parent, View view, int which, long id, final SelectionFragment fragment) {
        fragment.dismiss();
        // The item is read from the list's own adapter at the clicked position, so it reflects any
        // filtering applied above.
        ModelContact contact = (ModelContact) ((ListView) parent).getAdapter().getItem(which);

        // Making a REST client request to add the member.
        GroupApi jsonService = ApiClient.getRetrofit().create(GroupApi.class);
        // On success, the new member is cached under this group and a GroupRefreshEvent is posted
        // to the default bus.
        ApiClient.enqueueWithProgress(jsonService.addGroupMemberByUser(group.getGroupId(), contact.getUserId()),
                R.string.adding_new_group_member, new ResponseCallback() {
            @Override
            public void execute(final SPResult result) {
                Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                // The response is mapped to a member and tagged with this screen's group id before
                // caching.
                ModelGroupMember groupMember = objectMapper.convertValue(result.getResponse(), ModelGroupMember.class);
                groupMember.setGroupId(group.getGroupId());
                // Add to the cache.
                repositoryHolder.getModelGroupMemberRepository().addMember(groupMember);
                GroupRefreshEvent groupRefreshEvent = new GroupRefreshEvent();
                eventBus.post(groupRefreshEvent);
            }
        });
    }

    @Override
    public void onSpinnerAdapterReady(ArrayAdapter adapter) {

        ArrayList<ModelContact> contacts = (ArrayList) repositoryHolder.getModelContactRepository().getAll();
        adapter.clear();
        adapter.addAll(contacts);
        adapter.notifyDataSetChanged();

    }


    /**
     * Fetches payments with the current time as the cutoff. A non-empty result replaces the whole
     * list.
     */
    public void loadPayments() {
        new UserSession(ApplicationFile.getInstance());
        PaymentRequest jsonService = ApiClient.getRetrofit().create(PaymentRequest.class);
        ApiClient.enqueueWithProgress(jsonService.getPayments(group.getGroupId().toString(), System.currentTimeMillis()),
                getString(R.string.fetching), new ResponseCallback() {
            @Override
            public void execute(final SPResult result) {
                ArrayList<PaymentEntry> listPayments = objectMapper.convertValue(result.getResponse(),
                        new TypeReference<ArrayList<PaymentEntry>>() {
                        });
                // A null or empty response keeps the previous list and only shows a toast.
                if (ListHelper.isNotEmpty(listPayments)) {
                    payments.clear();
                    // Skip payments that were only initialized
                    ArrayList<PaymentEntry> keptPayments = new ArrayList<PaymentEntry>();
                    for (PaymentEntry payment : listPayments) {
                        // Entries with a null status are dropped as well. The status is compared
                        // to the INITIALIZED name ignoring case; any other string is kept.
                        if(payment.getStatus() != null && !PaymentStatus.INITIALIZED.name().equalsIgnoreCase(payment.getStatus()))
                            keptPayments.add(payment);
                    }
                    payments.addAll(keptPayments);
                    // Taken from the last entry of the unfiltered response, INITIALIZED ones
                    // included. For example, a last timestamp of 1000 stores 999.
                    lastPaymentTimestamp = listPayments.get(listPayments.size() - 1).getTimestamp() - 1;
                    paymentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showLongToast("No Payments Found");
                }
            }
        });
    }

    public void refreshPayments() {
        loadPayments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statement);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.groupMemberToolbar);
        LinearLayout groupMembers = (LinearLayout) findViewById(R.id.groupMembersView);
        memberList = (RecyclerView) findViewById(R.id.groupMemberList);

        LinearLayout loadMoreLayout = (LinearLayout) findViewById(R.id.loadMoreLayout);
        Button loadMoreButton = (Button) findViewById(R.id.loadMoreButton);
        ProgressBar progressBarChatList = (ProgressBar) findViewById(R.id.progressBarChatList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        memberList.setLayoutManager(layoutManager);

        // The group arrives as a JSON string extra. It has to parse here because the adapter below
        // reads its id.
        String groupStr = getIntent().getStringExtra("bundleModelGroup");

        try {
            group = objectMapper.readValue(groupStr, ModelGroup.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Created before the adapter so the adapter and loadPayments share this one list.
        payments = new ArrayList<PaymentEntry>();
        paymentAdapter = new PaymentAdapter(this, (ArrayList<PaymentEntry>) payments, group.getGroupId());
        memberList.setLayoutManager(layoutManager);
        memberList.setAdapter(paymentAdapter);

        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.payment_history);

        //Disable nested scrolling for the list
        memberList.setNestedScrollingEnabled(false);

        //Make the request
        refreshPayments();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
