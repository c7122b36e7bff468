/*
 * Builds a picker screen for forward targets (groups, colleagues or group members) whose layout
 * depends on the MODE extra, and hands the chosen targets back as an activity result. readExtras
 * must run before loadData, because loadData branches on mode and passes the preloaded contacts to
 * the colleagues page. loadData in turn assigns the views that setupListeners and
 * onCreateOptionsMenu use. The public selection lists are the shared state: updateSelectedText
 * renders them into the bottom bar, and tapping the forward icon returns them, with the chat id
 * when one was loaded. Search text is routed to whichever page is current.
 */
package com.callevik.android.forwardMessage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.MessageTargetFragment;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.utils.AppUtils;

import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class ActivityForwardMessage extends BaseActivity implements TabLayout.OnTabSelectedListener, MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {

    TabLayout tabLayout;
    Toolbar toolbar;
    ViewPager viewPager;
    public MaterialSearchView searchView;
    TextView selectedText;
    RelativeLayout forwardsLayout;
    ImageView forwardIcon;
    private ForwardTabsAdapter tabsAdapter;
    public MessageTargetFragment colleaguesFragment;
    public MessageTargetFragment groupsFragment;
    /**
     * Starts empty and is replaced only when the SELECTED_IDS extra is present.
     */
    public HashSet<String> selectedIds = new HashSet<>();
    /**
     * Selection state returned by sendResultAndFinish and rendered by updateSelectedText; each
     * list is created as an ArrayList, which the Serializable casts and the ArrayList cast in
     * loadData depend on.
     */
    public List<ModelContact> selectedContacts = new ArrayList<>();
    public List<ModelGroup> selectedGroups = new ArrayList<>();
    public List<ModelGroupMember> selectedGroupMembers = new ArrayList<>();
    /**
     * mode comes from the MODE extra and must be non-null, since readExtras and loadData call
     * mode.equals on it; groupId is set only in SELECT_ASSIGNEE mode.
     */
    public String mode, groupId;
    /**
     * Parsed from FORM_ANSWER_SUMMARY only in MODE_FORWARD_FORM_TO_GROUP.
     */
    public ModelFormAnswerSummary formAnswerSummary;
    public MessageTargetFragment groupMembersFragment;
    boolean addContactSupport;
    /**
     * Loaded only in MODE_FORWARD_CHAT and SELECT_ASSIGNEE; its id goes into the result only when
     * it is set.
     */
    private ModelChat chat;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectForwardMessage(this);
    }

    @Override
    protected void setupViews() {

    }

    /**
     * Packs the three selection lists under the keys GROUPS, contacts and groupMembers, sets
     * RESULT_OK and closes; an empty list is still put, so the caller receives an empty list
     * rather than a missing extra.
     */
    private void sendResultAndFinish() {
        Intent ii = new Intent();
        ii.putExtra("GROUPS", (Serializable) selectedGroups);
        ii.putExtra("contacts", (Serializable) selectedContacts);
        ii.putExtra("groupMembers", (Serializable) selectedGroupMembers);
        if(chat != null)
            ii.putExtra("CHAT_ID",chat.getChatId().toString());
        setResult(RESULT_OK, ii);
        finish();

    }

    /**
     * Opens the screen with a mode and the summary serialized to JSON through the application's
     * ObjectMapper; if serialization fails, the trace is printed and the screen still opens
     * without the FORM_ANSWER_SUMMARY extra.
     */
    public static void start(Activity activity, String mode,ModelFormAnswerSummary formAnswerSummary) {
        final Intent i = new Intent(activity, ActivityForwardMessage.class);
        i.putExtra("MODE", mode);
        try {
            i.putExtra("FORM_ANSWER_SUMMARY", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(formAnswerSummary));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        activity.startActivity(i);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step when a tab is tapped; this listener is added in setupListeners.
        viewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forward_message;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        mode = getIntent().getStringExtra("MODE");
        getIntent().getStringExtra("REQUEST_CODE");
        getIntent().getIntExtra("int MAX_SELECTION", 10);
        addContactSupport = getIntent().getBooleanExtra("ADD_CONTACT_SUPPORT",false);

        // Each id must be a UUID string; a malformed id throws from UUID.fromString. An id with no
        // matching contact is skipped.
        if (AppUtils.ObjectUtils.isNotNull(getIntent().getStringArrayListExtra("SELECTED_IDS"))) {
            // Copying into a HashSet drops duplicate ids, so an id passed twice is looked up once;
            // the set's iteration order is unspecified, so selectedContacts may not follow the
            // order of the extra's list.
            selectedIds = new HashSet<>(getIntent().getStringArrayListExtra("SELECTED_IDS"));
            selectedContacts = new ArrayList<>();
            for (String selectedId : selectedIds) {
                try {
                    // Queries contacts whose USER_ID column equals the parsed UUID and keeps only
                    // the first match; a SQLException for one id is printed and the loop moves on
                    // to the next id.
                    List<?> found = repositoryHolder.getModelContactRepository().getDao().queryForEq(ModelContact.USER_ID, UUID.fromString(selectedId));
                    ModelContact contact = found.isEmpty() ? null : (ModelContact) found.get(0);
                    if (AppUtils.ObjectUtils.isNotNull(contact))
                        selectedContacts.add(contact);
                } catch (SQLException throwables) {
                    throwables.printStackTrace();
                }
            }

        }
        // MODE_FORWARD_CHAT and SELECT_ASSIGNEE both need CHAT_ID as a UUID string; in
        // MODE_FORWARD_CHAT it must also name a stored chat, because chat.getText() is called on
        // the lookup result.
        if (mode.equals("MODE_FORWARD_CHAT")) {
            String chatId = getIntent().getStringExtra("CHAT_ID");
            chat = repositoryHolder.getModelChatRepository().findById(UUID.fromString(chatId));
            System.out.println("model chat:" + chat.getText());
        } else if (mode.equals("SELECT_ASSIGNEE")) {
            // groupId is passed to the group-members page in loadData.
            groupId = getIntent().getStringExtra("groupId");
            String chatId = getIntent().getStringExtra("CHAT_ID");
            chat = repositoryHolder.getModelChatRepository().findById(UUID.fromString(chatId));
        } else if (mode.equals("MODE_FORWARD_FORM_TO_GROUP")) {
            String summaryJson = getIntent().getStringExtra("FORM_ANSWER_SUMMARY");
            try {
                // On a parse failure the trace is printed and formAnswerSummary keeps its previous
                // value.
                formAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(summaryJson, ModelFormAnswerSummary.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setupListeners() {
        tabLayout.addOnTabSelectedListener(this);
        // forwardIcon and tabLayout are assigned in loadData, so this must run after it.
        forwardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResultAndFinish();
            }
        });
    }

    @Override
    protected void initToolbar() {
        // The assignment inside the call keeps the toolbar field pointing at the view that became
        // the action bar.
        setSupportActionBar(toolbar = (Toolbar) findViewById(R.id.toolbar_forwardMessage));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.select);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.forward_screen_menu, menu);
        MenuItem item = menu.findItem(R.id.search);

        Drawable drawable = item.getIcon();
        if (drawable != null) {
            // mutate() gives this icon its own drawable state, so the tint does not spread to
            // other uses of the same drawable resource.
            drawable.mutate();
            drawable.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }

        // searchView is assigned in loadData, so the menu must be created after loadData has run.
        searchView.setMenuItem(item);

        return true;
    }

    @Override
    protected void loadData() {

        forwardsLayout = (RelativeLayout) findViewById(R.id.activity_forward_message_forwards_layout);
        selectedText = (TextView) findViewById(R.id.activity_forward_message_selectedGroupsContacts);
        forwardIcon = (ImageView) findViewById(R.id.activity_forward_message_forwards);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_forwardMessage);
        viewPager = (ViewPager) findViewById(R.id.pager_forwardMessage);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);

        searchView.setCursorDrawable(R.drawable.cursor_white);
        searchView.setOnSearchViewListener(this);
        searchView.setOnQueryTextListener(this);
        // Forward-chat and form modes each get one groups page, and the friend/colleague mode gets
        // one colleagues page, each with the tab row hidden. SELECT_ASSIGNEE gets two visible
        // tabs, group members then colleagues. Any other mode adds no tab, which leaves an adapter
        // with zero pages.
        if (mode.equals("MODE_FORWARD_CHAT")) {
            TabLayout.Tab groupTab = tabLayout.newTab();
            groupTab.setText(getString(R.string.tab_group));
            tabLayout.addTab(groupTab);
            groupsFragment = MessageTargetFragment.newInstance("GROUPS", addContactSupport);
            tabLayout.setVisibility(View.GONE);
        } else if (mode.equals("SELECT_ASSIGNEE")) {
            TabLayout.Tab membersTab = tabLayout.newTab();
            membersTab.setText(getString(R.string.group_members));
            tabLayout.addTab(membersTab);
            groupMembersFragment = MessageTargetFragment.newGroupMembersInstance("groupMembers", groupId);
            TabLayout.Tab colleaguesTab = tabLayout.newTab();
            colleaguesTab.setText(getString(R.string.tab_colleagues));
            tabLayout.addTab(colleaguesTab);
            colleaguesFragment = MessageTargetFragment.newInstance("colleagues", addContactSupport);
        } else if (mode.equals("MODE_SELECT_FRIEND_COLLEAGUE")) {
            TabLayout.Tab colleaguesTab = tabLayout.newTab();
            colleaguesTab.setText(getString(R.string.tab_colleagues));
            tabLayout.addTab(colleaguesTab);
            // The cast holds because selectedContacts is created as an ArrayList both at its
            // declaration and in readExtras.
            colleaguesFragment = MessageTargetFragment.newInstanceWithContacts("colleagues", addContactSupport, (ArrayList<ModelContact>) selectedContacts);
            tabLayout.setVisibility(View.GONE);
        } else if (mode.equals("MODE_FORWARD_FORM_TO_GROUP")) {
            TabLayout.Tab groupTab = tabLayout.newTab();
            groupTab.setText(getString(R.string.tab_group));
            tabLayout.addTab(groupTab);
            groupsFragment = MessageTargetFragment.newInstance("GROUPS", addContactSupport);
            tabLayout.setVisibility(View.GONE);

        }

        // The tab count is read before setupWithViewPager, which rebuilds the tab row from the
        // pager.
        tabsAdapter = new ForwardTabsAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), this);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(tabsAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes without setting a result, so the caller gets RESULT_CANCELED, unlike
        // the forward icon.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Routes the query to the fragment the tabs adapter returns for the visible page, and a
        // page whose groupsAdapter is still null ignores it. Previous results are cleared first;
        // colleagues pages then search through the fragment, and other pages through its adapter.
        final MessageTargetFragment f = (MessageTargetFragment) tabsAdapter.getItem(viewPager.getCurrentItem());
        if (f.groupsAdapter != null) {
            f.groupsAdapter.clearSearch();
            if (f.mode.equals("colleagues")) {
                f.searchColleagues(newText, "FROMACTIVITYFORWARDMESSAGE");
            } else {
                f.groupsAdapter.search(newText, "FROMACTIVITYFORWARDMESSAGE");

            }
        }
        // Returning false reports the event as not consumed.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Uses the same routing as onQueryTextChange, applied to the submitted text.
        final MessageTargetFragment f = (MessageTargetFragment) tabsAdapter.getItem(viewPager.getCurrentItem());
        if (f.groupsAdapter != null) {
            f.groupsAdapter.clearSearch();
            if (f.mode.equals("colleagues")) {
                f.searchColleagues(query, "FROMACTIVITYFORWARDMESSAGE");
            } else {
                f.groupsAdapter.search(query, "FROMACTIVITYFORWARDMESSAGE");

            }
        }
        return false;
    }

    @Override
    public void onSearchViewShown() {

    }

    @Override
    public void onSearchViewClosed() {

    }

    /**
     * Rebuilds the bar text from scratch: group names, then contact names, then member names, each
     * followed by a comma. With a selected group Ops and a contact Ann the text is "Ops,Ann," with
     * a trailing comma. The bar is hidden only when all three lists are empty.
     */
    public void updateSelectedText() {
        selectedText.setText(null);

        if (!selectedGroups.isEmpty()) {
            for (ModelGroup g : selectedGroups) {
                selectedText.append(g.getLocalisedName() + ",");
            }
        }
        if (!selectedContacts.isEmpty()) {
            for (ModelContact c : selectedContacts) {
                selectedText.append(c.getName() + ",");
            }
        }
        if (!selectedGroupMembers.isEmpty()) {
            for (ModelGroupMember g : selectedGroupMembers) {
                selectedText.append(g.getUserName() + ",");
            }
        }
        if (selectedGroups.isEmpty() && selectedContacts.isEmpty() && selectedGroupMembers.isEmpty())
            forwardsLayout.setVisibility(View.GONE);
        else
            forwardsLayout.setVisibility(View.VISIBLE);

    }
}
