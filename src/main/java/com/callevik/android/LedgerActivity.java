/*
 * Shows ledger entries for one group member, or all of a group's transactions, with the toolbar's
 * progress bar standing in for its reload button while requests run. onCreate binds the views,
 * reads the group and member from JSON intent extras and then calls setupScreen. setupScreen
 * compares the member with the logged-in user and their role, sets the title and buttons, and
 * starts up to two of three Retrofit loaders. Each loader's callback turns the untyped response
 * into typed data and updates the list adapter or the total label. setupScreen runs again from the
 * reload button and from a matching activity result.
 */
package com.callevik.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.LedgerResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.LedgerAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.LedgerApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.onClicks.LoadMoreClickListener;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.types.UserSession;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class LedgerActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance; it is set to the current time in onCreate and
     * again at the end of every setupScreen run.
     */
    public static long lastUpdateMillis;
    public TextView totalAmountView;
    public LinearLayout loadMoreLayout;
    public Button loadMoreButton;
    LedgerAdapter adapter;
    String creditorPhone;
    ImageButton reloadListButton;
    ProgressBar progressBar;
    /**
     * Holds the list parsed by whichever loader callback finished last, because
     * loadAllTransactions and loadMemberLedger both assign it.
     */
    List<LedgerResult> ledgerResults = null;

    public CardView totalAmountCard;
    public RecyclerView memberList;

    ImageButton callButton;

    /**
     * group and member are filled from intent extras in onCreate, and setupScreen and every loader
     * dereference them.
     */
    public ModelGroup group;
    public ModelGroupMember member;

    public LedgerActivity () {
        EventBus.getDefault ();
    }

    /**
     * Both progress helpers need reloadListButton and progressBar, which onCreate looks up before
     * its first setupScreen call.
     */
    private void showProgress() {
        reloadListButton.setVisibility (View.GONE);
        progressBar.setVisibility (View.VISIBLE);
    }

    private void hideProgress() {
        reloadListButton.setVisibility (View.VISIBLE);
        progressBar.setVisibility (View.GONE);
    }

    private void setupEmptyCallButton() {
        callButton.setVisibility (View.VISIBLE);

        callButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The member's phone is read when the button is clicked, not when the listener is set, so a
     * later change to member is picked up.
     */
    private void setupCallButton() {
        callButton.setVisibility (View.VISIBLE);

        callButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                new PhoneHelper (LedgerActivity.this).showMessage (LedgerActivity.this, member.getUserPhone ());
            }
        });
    }

    /**
     * Chooses one of three views: another member's ledger (add and deduct shown, total and entries
     * loaded), all transactions when the logged-in user's own role is SUPERADMIN, or the user's
     * own ledger otherwise.
     */
    private void setupScreen () {
        Button buttonDeduct = (Button) findViewById (R.id.activity_ledger_btn_deduct);
        Button buttonAdd = (Button) findViewById (R.id.activity_ledger_btn_add);

        // getUserId is dereferenced without a null check here, so a member with no id throws
        // before any branch is taken.
        if (!member.getUserId ().equals (userSession.getLoggedInUserUuid ())) {
            buttonAdd.setVisibility (View.VISIBLE);
            buttonDeduct.setVisibility (View.VISIBLE);

            String memberName = member.getUserName ();
            // An empty or missing name falls back to the phone, so a member with name "" and phone
            // "5550100" gets "5550100" as the title.
            if (memberName == null || memberName.isEmpty ()) {
                memberName = member.getUserPhone ();
            }

            getSupportActionBar ().setTitle (memberName);

            // One navigator is shared by both listeners; it is final so the anonymous classes can
            // capture it.
            final ScreenNavigator navigator = new ScreenNavigator ();

            buttonAdd.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    // The first argument tells the add flow (true) from the deduct flow (false);
                    // both pass null and "0" for the remaining arguments.
                    navigator.openAlterLedger (true, group, member, null, LedgerActivity.this, "0");
                }
            });

            buttonDeduct.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    navigator.openAlterLedger (false, group, member, null, LedgerActivity.this, "0");
                }
            });

            // Both requests run at the same time and each callback hides the progress bar on its
            // own, so the bar can disappear while the other request is still pending.
            loadTotalAmount ();
            loadMemberLedger ();
            setupCallButton ();
        }
        else {
            if (member.getRole ().equals ("SUPERADMIN") || member.getRole ().equals ("SUPERADMIN")) {
                getSupportActionBar ().setTitle (R.string.all_transactions);

                totalAmountCard.setVisibility (View.GONE);
                callButton.setVisibility (View.GONE);

                loadAllTransactions ();
            }
            else {
                getSupportActionBar ().setTitle (R.string.khata_entry);

                totalAmountCard.setVisibility (View.VISIBLE);
                loadMemberLedger ();
                loadTotalAmount ();
                setupEmptyCallButton ();
            }

            // The logged-in user never gets add or deduct buttons on their own ledger, whatever
            // their role.
            buttonAdd.setVisibility (View.GONE);
            buttonDeduct.setVisibility (View.GONE);
        }

        loadMoreButton.setVisibility (View.VISIBLE);

        LedgerActivity.lastUpdateMillis = System.currentTimeMillis ();
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectLedger (this);
    }

    @Override
    public void onSpinnerItemSelected(AdapterView<?> parent, View view, int position, long id, SelectionFragment fragment) {
        // The cast assumes the selection list is a ListView; any other AdapterView throws
        // ClassCastException.
        ListView list = (ListView) parent;
        Object phone = list.getAdapter ().getItem (position);

        // Only rows that are group members start a call; other item types are ignored.
        if (phone instanceof ModelGroupMember) {
            ScreenNavigator.callPhone (LedgerActivity.this, ((ModelGroupMember)list.getAdapter ().getItem (position)).getUserPhone ());
        }
    }

    public void loadAllTransactions() {
        UserSession session = new UserSession (ApplicationFile.getInstance ());

        LedgerApi api = ApiClient.getRetrofit ().create (LedgerApi.class);

        // The current time is sent with each request, so two calls never send identical arguments.
        Call<SPResult> call = api.getAllTransactions (group.getGroupId (), System.currentTimeMillis ());

        showProgress ();

        ApiClient.enqueueWithLoader (call, null, new ResponseCallback2 () {

            @Override
            public void onError(SPResult res) {
                hideProgress ();

                if (res != null) {
                    ToastUtils.showLongToast (res.getMessage ());
                }
            }

            @Override
            public void onSuccess(SPResult result) {
                try {
                    // getResponse yields an untyped object, so it is written back to JSON and read
                    // again with a TypeReference to get a typed ArrayList despite generic erasure.
                    String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(result.getResponse ());

                    ledgerResults = ApplicationFile.getInstance().getObjectMapper().readValue (json, new TypeReference<ArrayList<LedgerResult>> () {});

                    // A null or empty result leaves the previous adapter in place, so old rows
                    // stay visible rather than being cleared.
                    if ((ledgerResults != null) && (ledgerResults.size() > 0)) {
                        // For a USER viewing their own ledger, the first entry's creditor phone is
                        // kept in creditorPhone.
                        if (member.getUserId() != null && member.getUserId().equals(userSession.getLoggedInUserUuid()) && member.getRole().equals("USER")) {
                            creditorPhone = ledgerResults.get(0).getCreditorPhone();
                        }

                        adapter = new LedgerAdapter(LedgerActivity.this, ledgerResults, member);

                        memberList.setAdapter(adapter);
                    }

                    hideProgress();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must be 5000 for the screen to be rebuilt; any
        // other pair is ignored.
        if (resultCode == 5000 && requestCode == 5000) {
            setupScreen ();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        setContentView (R.layout.ledger_activity);

        Toolbar toolbar = (Toolbar) findViewById (R.id.groupMemberToolbar);

        LinearLayout layout = (LinearLayout) findViewById (R.id.groupMembersView);

        totalAmountCard = (CardView) findViewById (R.id.totalAmountCardView);

        memberList = (RecyclerView) findViewById (R.id.groupMemberList);

        totalAmountView = (TextView) findViewById (R.id.totalAmount);

        loadMoreLayout = (LinearLayout) findViewById(R.id.loadMoreLayout);
        loadMoreButton = (Button) findViewById(R.id.loadMoreButton);

        callButton = (ImageButton) findViewById (R.id.activity_ledger_btn_call);

        ProgressBar progressBarHorizontal = (ProgressBar) findViewById(R.id.progressBarChatList);

        // A vertical LinearLayoutManager makes the RecyclerView a plain top-to-bottom list.
        LinearLayoutManager linearLayout = new LinearLayoutManager (this);
        linearLayout.setOrientation (LinearLayoutManager.VERTICAL);

        memberList.setLayoutManager (linearLayout);

        Intent intent = getIntent ();

        // Both extras are JSON strings that are turned back into model objects with the
        // application's shared ObjectMapper.
        String serializedGroup = intent.getStringExtra("bundleModelGroup");

        String serializedMember = intent.getStringExtra("bundleModelGroupMember");

        try {
            group = ApplicationFile.getInstance().getObjectMapper().readValue (serializedGroup, ModelGroup.class);

            member = ApplicationFile.getInstance().getObjectMapper().readValue (serializedMember, ModelGroupMember.class);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        LedgerActivity.lastUpdateMillis = System.currentTimeMillis ();

        // The listener gets the group id as a string and the adapter field's value at this moment,
        // which is before setupScreen has assigned any adapter.
        loadMoreButton.setOnClickListener(new LoadMoreClickListener(this, progressBarHorizontal, this.loadMoreButton, group.getGroupId ().toString(), adapter));

        memberList.setLayoutManager (linearLayout);

        setSupportActionBar (toolbar);

        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);

        // The reload button and progress bar are part of the toolbar layout, so they are looked up
        // through the toolbar.
        reloadListButton = (ImageButton) toolbar.findViewById (R.id.reloadListButton);

        progressBar = (ProgressBar) toolbar.findViewById (R.id.progress_bar);

        reloadListButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                setupScreen ();
            }
        });

        // The first load happens here; later loads come from the reload button or a returning
        // activity result.
        setupScreen ();
    }

    @Override
    protected void onPause() {
        super.onPause ();
    }

    @Override
    protected void onResume() {
        super.onResume ();
    }

    public void loadMemberLedger() {
        UserSession session = new UserSession (ApplicationFile.getInstance ());

        LedgerApi api = ApiClient.getRetrofit ().create (LedgerApi.class);

        // The request is keyed by member id, group id and the current time.
        Call<SPResult> call = api.getMemberLedger (member.getUserId (), group.getGroupId (), System.currentTimeMillis ());

        showProgress ();

        ApiClient.enqueueWithLoader (call, null, new ResponseCallback2 () {

            @Override
            public void onError(SPResult res) {
                hideProgress ();

                if (res != null) {
                    ToastUtils.showLongToast (res.getMessage ());
                }
            }

            @Override
            public void onSuccess(SPResult result) {
                try {
                    String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(result.getResponse ());

                    ledgerResults = ApplicationFile.getInstance().getObjectMapper().readValue (json, new TypeReference<ArrayList<LedgerResult>> () {});

                    if ((ledgerResults != null) && (ledgerResults.size() > 0)) {
                        if (member.getUserId ().equals (userSession.getLoggedInUserUuid ()) && member.getRole ().equals ("USER")) {
                            creditorPhone = ledgerResults.get (0).getCreditorPhone ();
                        }

                        adapter = new LedgerAdapter (LedgerActivity.this, ledgerResults, member);

                        memberList.setAdapter (adapter);
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }

                // Unlike loadAllTransactions, hideProgress runs after the try/catch here, so the
                // progress bar clears even when parsing fails.
                hideProgress ();
            }
        });
    }

    public void loadTotalAmount() {
        UserSession session = new UserSession (ApplicationFile.getInstance ());

        LedgerApi api = ApiClient.getRetrofit ().create (LedgerApi.class);

        // Both ids are sent as strings, and this request has no timestamp argument.
        Call<SPResult> call = api.getTotalAmount (group.getGroupId ().toString(), member.getUserId ().toString ());

        showProgress ();

        ApiClient.enqueueWithLoader (call, null, new ResponseCallback2 () {

            @Override
            public void onError(SPResult res) {
                showProgress ();

                if (res != null) {
                    ToastUtils.showLongToast (res.getMessage ());
                }

                hideProgress ();
            }

            @Override
            public void onSuccess(SPResult result) {
                try {
                    // String.valueOf writes "null" into the label when the response is null.
                    totalAmountView.setText (String.valueOf(result.getResponse()));

                    // Non-negative balances are shown in green, the rest in red
                    if (result.getResponse () != null && Double.parseDouble (result.getResponse().toString ()) >= 0) {
                        // For example, a response of "12.5" turns green and "-3" turns red; a null
                        // response also takes the red branch.
                        totalAmountView.setTextColor (Color.parseColor ("#00b863"));
                    }
                    else {
                        totalAmountView.setTextColor (Color.parseColor ("#FF0F3B"));
                    }

                    hideProgress ();
                }
                catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });
    }
}
