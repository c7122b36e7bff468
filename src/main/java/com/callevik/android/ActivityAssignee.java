/*
 * Lets the user choose assignees for a chat action on tabbed pages, one page per assignee entry in
 * the action, then queues the chat with the chosen people. onCreate reads the intent extras and
 * builds parallel per-page lists (ids, titles, loading flags) from the action. It fills each page
 * from the local assignee cache, then asks the server for fresh data for every page; each response
 * is cached, replaces its page and refreshes the pager. groupPages holds each page's full list and
 * filteredPages holds what is shown, and search rewrites only the current page's entry. The send
 * button needs at least one selection and may ask for a remark; it then saves and sends the chat
 * and returns its chat id to the caller.
 */
package com.callevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.CompanyApi;
import com.callevik.android.api.FormApi;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.AssigneePojo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.utils.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ActivityAssignee extends BaseActivity  implements
        MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {
    private SlidingTabLayout tabLayout;
    /**
     * Index i in this list, in assigneeTitles and in pageLoading always refers to the same tab, in
     * the order the action lists its assignee entries.
     */
    ArrayList<UUID> assigneeIds;
    ArrayList<String> assigneeTitles;
    /**
     * Unfiltered assignees per page, which is the base that search starts from; filteredPages is
     * what the adapter shows, and it is reset to these lists whenever a page finishes loading.
     */
    ArrayList<ArrayList<AssigneeList>> groupPages;
    ArrayList<ArrayList<AssigneeList>> filteredPages;

    /**
     * One flag per page, true until that page's server response arrives; each page fragment
     * receives its own flag.
     */
    ArrayList<Boolean> pageLoading;
    ImageView sendButton;
    LinearLayout scrollLayout;
    AssigneePagerAdapter pagerAdapter;
    Toolbar toolbar;
    ViewPager pager;
    MenuItem searchMenuItem;
    MaterialSearchView searchView;
    /**
     * One list object is shared by every page fragment and by the send button, so a selection made
     * on any page counts toward the same result.
     */
    ArrayList<AssigneeList> selectedAssignees;
    Action action;
    UUID companyId;
    UUID groupId;
    UUID answerId;
    /**
     * Stays empty unless the action requires a remark and the input dialog supplies one.
     */
    String remark = "";
    FormApi assigneeService;
    ModelChat modelChat;
    FragmentManager fragmentManager;

    // loading the assignee from the values in the action
    private void loadAssigneesFromAction() {
        // The action stores its assignee entries as untyped maps, hence the double cast. The order
        // matches initAssigneeLists, so index i passed below is the page built for the same entry.
        List<HashMap> assigneeList = (List<HashMap>) (List) action.getAssigneeList();
        int i = 0;
        for (HashMap assignee : assigneeList) {
            // fetching the assignees shown on this page
            createAssigneeGroup(assignee, i);
            i++;
        }
    }

    private void rebuildPages() {
        // clearing all data
        groupPages.clear();
        // Adds exactly one list per id, an empty one when nothing is cached. This keeps groupPages
        // the same size as assigneeIds, so the later set(index, ...) calls stay in range.
        for (UUID assigneeId : assigneeIds) {
            ArrayList<AssigneeList> assignees = (ArrayList) this.repositoryHolder.getModelAssigneeRepository().findByCompanyMasterId(assigneeId);
            if (AppUtils.ObjectUtils.isNotEmpty(assignees))
                groupPages.add(assignees);
            else
                groupPages.add(new ArrayList<>());
        }

        filteredPages.clear();
        // filteredPages shares the inner list objects with groupPages. Search puts a new list into
        // a slot instead of editing one, so the unfiltered data is left untouched.
        filteredPages.addAll(groupPages);
    }

    private void readIntentExtras() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        action = (Action) bundle.get("actionObject");
        modelChat = (ModelChat) bundle.get("modelChat");

        // UUID.fromString throws on a null or malformed string, so the caller must pass companyId,
        // groupId, answerId and formId as valid UUID strings or the screen fails during creation.
        companyId = UUID.fromString(intent.getStringExtra("companyId"));
        groupId = UUID.fromString(intent.getStringExtra("groupId"));
        answerId = UUID.fromString(intent.getStringExtra("answerId"));

        // parsing the form id
        UUID.fromString(intent.getStringExtra("formId"));
    }


    // saving the result to the database and returning to the calling activity
    private void returnResult() {
        // saving to the database
        saveAction(action, remark, answerId, selectedAssignees);
        // returning to the calling activity
        Intent intent = new Intent();
        // The chat was already stored and sent by saveAction, so the caller only gets its id to
        // find it again.
        intent.putExtra("chatId", String.valueOf(modelChat.getChatId()));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Chooses the endpoint from the entry's "type" value (held in assigneeValue), compared
     * case-insensitively. "colleagues" or "company" lists all company employees, "group_member"
     * lists the members of groupId, and any other type fetches master users for the entry's "id"
     * (held in assigneeType). For example, "Group_Member" lowercases to "group_member" and takes
     * the second branch.
     */
    private void createAssigneeGroup(HashMap assignee, int index) {
        ArrayList<AssigneeList> fetchedAssignees = new ArrayList<>();
        String assigneeType = (String) assignee.get("id");
        String assigneeValue = (String) assignee.get("type");

        CompanyApi companyApi = ApiClient.getRetrofit().create(CompanyApi.class);
        ApiClient.enqueueWithProgress((assigneeValue.toLowerCase().equals("COLLEAGUES".toLowerCase()) || assigneeValue.toLowerCase().equals("company")) ? companyApi.getCompanyEmployees(companyId) :
                (assigneeValue.toLowerCase().equals("GROUP_MEMBER".toLowerCase())) ? companyApi.getGroupEmployees(companyId, groupId) :
                        assigneeService.getMasterUser(companyId, UUID.fromString(assigneeType)), "", response -> {
            // Each untyped item is converted to AssigneeList with the shared Jackson mapper and
            // upserted, so loading a page again updates cached rows rather than adding duplicates.
            ArrayList list = (ArrayList) (response.getResponse());
            for (Object object : list) {
                // mapping it to employee list
                AssigneeList thisAssignee = ApplicationFile.getInstance().getObjectMapper().convertValue(object, AssigneeList.class);
                try {
                    this.repositoryHolder.getModelAssigneeRepository().getDao().createOrUpdate(thisAssignee);
                } catch (SQLException e) {
                    // A failed cache write is only logged, and the assignee is still shown on the
                    // page.
                    e.printStackTrace();
                }
                fetchedAssignees.add(thisAssignee);
            }

            // Clears the loading flag and swaps in the fetched list for this page only; index
            // comes from the list positions sized in initAssigneeLists and rebuildPages.
            pageLoading.set(index, false);
            groupPages.set(index, fetchedAssignees);

            // Every page's filter is reset here, so an active search on any page is dropped
            // whenever a response arrives.
            filteredPages.clear();
            filteredPages.addAll(groupPages);

            // Because the adapter reports POSITION_NONE for every item, this rebuilds all page
            // fragments with the new lists and flags.
            pager.getAdapter().notifyDataSetChanged();
        });
    }


    /**
     * initializing all the array lists required handling dynamic pages
     */
    private void initAssigneeLists() {
        assigneeIds = new ArrayList<>();
        assigneeTitles = new ArrayList<>();
        pageLoading = new ArrayList<>();

        List<HashMap> assigneeList = (List<HashMap>) (List) action.getAssigneeList();

        // Each entry's "id" must be a UUID string, or fromString throws while the screen opens.
        // Every page starts in the loading state.
        for (HashMap assignee : assigneeList) {
            assigneeIds.add(UUID.fromString((String) assignee.get("id")));
            assigneeTitles.add((String) assignee.get("title"));
            pageLoading.add(true);
        }
    }

    /**
     * Builds the value the chat carries: the action's value and type, the remark, and the answer
     * text read through answerId from the local form-answer repository.
     */
    private void saveAction(Action action, String remark, UUID answerId, ArrayList<AssigneeList> assigneeList) {
        // saving action value to the database
        ActionValue actionValue = new ActionValue();
        actionValue.setValue(action.getValue());
        actionValue.setActionType(action.getActionType());
        actionValue.setRemark(remark);

        actionValue.setAnswer(this.repositoryHolder.getModelFormAnswerRepository().findById(answerId).getAnswer());

        // building the assignee list
        ArrayList<AssigneePojo> selectedAssigneeList = new ArrayList<>();
        for (AssigneeList thisAssignee : assigneeList) {
            AssigneePojo thisSelectedAssignee = new AssigneePojo();

            thisSelectedAssignee.setName(thisAssignee.getName());
            thisSelectedAssignee.setAssignee(thisAssignee.getUserId());
            // Each selected assignee is sent as a user-master entry keyed by its user id,
            // whichever page it was picked from.
            thisSelectedAssignee.setMode("USERMASTER");

            selectedAssigneeList.add(thisSelectedAssignee);
        }

        // setting to the model chat and saving it
        modelChat.setActionValue(actionValue);
        modelChat.setAction(action);
        modelChat.setSelectedAssigneeList(selectedAssigneeList);
        // The chat is marked QUEUED and stored locally before ChatSender.sendChat is called, so it
        // is already in the repository when sending starts.
        modelChat.setStatus("QUEUED");
        this.repositoryHolder.getModelChatRepository().saveChat(modelChat);
        ChatSender.sendChat(modelChat, false);
    }


    private void setupTabs() {
        tabLayout.setDistributeEvenly(false);
        tabLayout.setSelected(true);
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.white);
            }
        });
        // The listener only defers to the default behaviour, so page changes need no extra work
        // here.
        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        };
        tabLayout.setOnPageChangeListener(pageChangeListener);
        // setupTabs runs after pager.setAdapter in onCreate, so the pager already has its adapter
        // when it is attached to the tabs.
        tabLayout.setViewPager(pager);
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectAssignee(this);
    }

    @Override
    public String getScreenName() {
        return "ActivityAssignee";
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns false and does nothing else, because filtering already happens as the text
        // changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters only the current page, always starting from its unfiltered list, so deleting
        // characters widens the result again. The match is a case-insensitive substring test on
        // the name: "an" keeps names containing "An" or "an", an empty query keeps every named
        // assignee, and assignees with no name never match.
        ArrayList<AssigneeList> filteredAssignees = new ArrayList<>();
        // searching through the list of assignees
        for (AssigneeList assignee : groupPages.get(pager.getCurrentItem())) {
            if (assignee.getName() != null && assignee.getName().toLowerCase().contains(newText.toLowerCase())) {
                filteredAssignees.add(assignee);
            }
        }
        // displaying the search result on the page
        filteredPages.set(pager.getCurrentItem(), filteredAssignees);
        // Only the current slot was replaced, so the other pages keep whatever filter they had
        // until a load resets them.
        pager.getAdapter().notifyDataSetChanged();
        return false;
    }

    @Override
    public void onSearchViewShown() {

    }

    @Override
    public void onSearchViewClosed() {

    }

    /**
     * Clears scrollLayout before adding the new view, so only one strip of chosen assignees is
     * ever shown.
     */
    public void showAssigneeScroll(ArrayList<AssigneeList> selectedAssignees) {
        RecipientDialogHelper selectedAssigneesView = new RecipientDialogHelper(this);
        selectedAssigneesView.setAssigneeScrollView(selectedAssignees);
        scrollLayout.removeAllViews();
        scrollLayout.addView(selectedAssigneesView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignee);
        scrollLayout = findViewById(R.id.scrollAssigneeLinearLayout);
        toolbar = findViewById(R.id.toolbar);
        searchView = findViewById(R.id.search_view);
        pager = findViewById(R.id.assignee_view_pager);
        sendButton = findViewById(R.id.sendButton);
        tabLayout = findViewById(R.id.transaction_sliding_tabs);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.assignee_selection);

        // These lists must exist before rebuildPages and before any network response, since both
        // write into them.
        groupPages = new ArrayList<>();
        filteredPages = new ArrayList<>();
        selectedAssignees = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        assigneeService = ApiClient.getRetrofit().create(FormApi.class);

        searchView.setCursorDrawable(R.drawable.cursor_white);
        searchView.setOnQueryTextListener(this);


        // Order matters: the extras supply the action, initAssigneeLists sizes the per-page lists
        // from it, rebuildPages fills them from the cache, and only then are the adapter and tabs
        // attached and the network loads started.
        readIntentExtras();
        initAssigneeLists();
        rebuildPages();

        pagerAdapter = new AssigneePagerAdapter(fragmentManager);
        pager.setAdapter(pagerAdapter);
        setupTabs();

        // loading the assignees for each individual assignee selection list
        loadAssigneesFromAction();

        // There are three outcomes. An empty selection shows a toast; an action that requires a
        // remark opens an input dialog and returns only after text is entered; otherwise the
        // result is returned at once.
        sendButton.setOnClickListener(view -> {
            if (!AppUtils.ObjectUtils.isNotEmpty(selectedAssignees))
                showToast(getString(R.string.text_please_select_assignee));
            else if (action.getRemark())
                InputDialogFragment.showFromContext(text -> {
                            remark = text;
                            returnResult();
                        }, this, "Assign",
                        "Enter Remarks");
            else returnResult();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.loaction_search_menu, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        // Links the search view to the menu's search item, so tapping the item opens the query box
        // that drives onQueryTextChange.
        searchView.setMenuItem(searchMenuItem);
        searchMenuItem.setVisible(true);
        searchMenuItem.setEnabled(true);
        return true;
    }

    class AssigneePagerAdapter extends FragmentStatePagerAdapter {
        public AssigneePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One tab per assignee entry of the action, with the entry's "title" as its label.
            return assigneeTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return assigneeTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment gets its loading flag, its filtered list and the shared selection
            // list; positions past the filtered lists get no fragment.
            if (filteredPages.size() > 0 && filteredPages.size() - 1 >= position)
                return new AssigneeListFragment(ActivityAssignee.this,
                        pageLoading.get(position),
                        filteredPages.get(position), selectedAssignees);
            else return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager discard and recreate every fragment on notifyDataSetChanged, which
            // is how loaded and filtered lists reach the pages.
            return POSITION_NONE;
        }
    }
}
