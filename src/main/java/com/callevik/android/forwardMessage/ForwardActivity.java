/*
 * Hosts one pager page per entry in the open-mode list and returns the members chosen across all
 * pages as an activity result. The static starters pack the same core extras and start the screen
 * for a result with request code 919, or 921 for member picking. onCreate copies the extras into
 * fields, then hides controls and builds ForwardPagerAdapter from those fields. Pages report back
 * through the ForwardHost callbacks: a selection change retitles the toolbar, and confirm, close
 * or the forward button end the screen. Pages are found by the tag "android:switcher:" + pager id
 * + ":" + index, so collecting selections depends on the pages being registered under that tag.
 */
package com.callevik.android.forwardMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.SearchContactPOJO;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.AppUtils;

import java.util.ArrayList;

public class ForwardActivity extends BaseActivity implements BaseView , ForwardHost {

    ForwardPresenter<Object> presenter;

    @BindView(R.id.forward_view_pager)
    ViewPager forwardViewPager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.forward_button)
    Button forwardButton;

    /**
     * Members passed in by the caller; onConfirm replaces them with the list collected from the
     * pages.
     */
    private ArrayList selectedMembers;
    private boolean selectMode;
    private boolean dontOpenChatScreen;
    private androidx.fragment.app.FragmentManager fragmentManager;
    private ForwardPagerAdapter pagerAdapter;
    /**
     * One entry per pager page; its size bounds every loop over the page tags.
     */
    private ArrayList openModeList;
    private SearchContactPOJO searchContact;
    private String groupId;

    /**
     * context must be an Activity, since it is cast to one to start for a result; maxSelection is
     * stored under MAX_SELECTION_LIMIT.
     */
    public static void startForResult(Context context, ArrayList openModeList, ArrayList selectedMembers, int maxSelection, boolean selectMode ) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putParcelableArrayListExtra("OPEN_MODE_LIST", openModeList);
        intent.putExtra("MAX_SELECTION_LIMIT", maxSelection);
        intent.putExtra("SELECTED_FORWARDED_MEMBERS", selectedMembers);
        intent.putExtra("SELECT_MODE", selectMode);
        ((Activity)context).startActivityForResult(intent, 919);
    }

    /**
     * Same as startForResult plus a SearchContactPOJO, which readIntentExtras reads back with
     * getSerializableExtra.
     */
    public static void startWithSearch(Context context, ArrayList openModeList, ArrayList selectedMembers, int maxSelection, boolean selectMode , SearchContactPOJO searchContactPOJO) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putParcelableArrayListExtra("OPEN_MODE_LIST", openModeList);
        intent.putExtra("MAX_SELECTION_LIMIT", maxSelection);
        intent.putExtra("SELECTED_FORWARDED_MEMBERS", selectedMembers);
        intent.putExtra("SELECT_MODE", selectMode);
        intent.putExtra("SEARCH_CONTACT_POJO",searchContactPOJO);
        ((Activity)context).startActivityForResult(intent, 919);
    }

    /**
     * Adds GROUP_ID and DONT_OPEN_CHAT_SCREEN, which onCreate passes on to the pager adapter.
     */
    public static void startForGroup(Context context, ArrayList openModeList, ArrayList selectedMembers,String groupId, int maxSelection, boolean selectMode , boolean dontOpenChatScreen ) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putParcelableArrayListExtra("OPEN_MODE_LIST", openModeList);
        intent.putExtra("MAX_SELECTION_LIMIT", maxSelection);
        intent.putExtra("SELECTED_FORWARDED_MEMBERS", selectedMembers);
        intent.putExtra("SELECT_MODE", selectMode);
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("DONT_OPEN_CHAT_SCREEN", dontOpenChatScreen);
        ((Activity)context).startActivityForResult(intent, 919);
    }

    /**
     * Same extras as startForResult, but request code 921 lets the caller tell these results apart
     * from those with code 919.
     */
    public static void startForMemberResult(Context context, ArrayList openModeList, ArrayList selectedMembers, int maxSelection, boolean selectMode ) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putParcelableArrayListExtra("OPEN_MODE_LIST", openModeList);
        intent.putExtra("MAX_SELECTION_LIMIT", maxSelection);
        intent.putExtra("SELECTED_FORWARDED_MEMBERS", selectedMembers);
        intent.putExtra("SELECT_MODE", selectMode);
        ((Activity)context).startActivityForResult(intent, 921);
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectForward(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward);
        ButterKnife.bind(this);
        // ButterKnife.bind must come before any use of the bound views, and readIntentExtras must
        // come before the toolbar, visibility and adapter steps, which all read the fields it
        // sets.
        readIntentExtras();
        setupToolbar();
        updateTabVisibility();
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new ForwardPagerAdapter(this, fragmentManager, getOpenModeList(), getGroupId(),getSelectedMembers(), isSelectMode() , dontOpenChatScreen,getSearchContact());
        forwardViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(forwardViewPager);
        setupForwardButton();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar is used without a null check, so this relies on the toolbar set just
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.forward_activity_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forward_activity_menu, menu);
        menu.findItem(R.id.search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    public void setOpenModeList(ArrayList openModeList) {
        this.openModeList = openModeList;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setMaxSelection(int maxSelection) {
    }

    public void setSelectedMembers(ArrayList selectedMembers) {
        this.selectedMembers = selectedMembers;
    }

    public void setDontOpenChatScreen(boolean dontOpenChatScreen) {
        this.dontOpenChatScreen = dontOpenChatScreen;
    }

    private void readIntentExtras() {
        setOpenModeList(getIntent().getParcelableArrayListExtra("OPEN_MODE_LIST"));
        setSelectMode(getIntent().getBooleanExtra("SELECT_MODE",false));
        setSelectedMembers(getIntent().getParcelableArrayListExtra("SELECTED_FORWARDED_MEMBERS"));
        setMaxSelection(getIntent().getIntExtra("MAX_SELECTION_LIMIT",5));
        setDontOpenChatScreen(getIntent().getBooleanExtra("DONT_OPEN_CHAT_SCREEN",false));
        setSearchContact((SearchContactPOJO) getIntent().getSerializableExtra("SEARCH_CONTACT_POJO"));
        setGroupId(getIntent().getStringExtra("GROUP_ID"));

    }

    private void updateTabVisibility() {
        // Select mode hides both the forward button and the tab row; a single open mode hides only
        // the tab row, since there is only one page to show.
        if (AppUtils.ObjectUtils.isTrue(isSelectMode())) {
            forwardButton.setVisibility(View.GONE);
           tabLayout.setVisibility(View.GONE);
        }
        if(AppUtils.ObjectUtils.isNotEmpty(getOpenModeList()) && getOpenModeList().size() == 1)
            tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onConfirm() {
        // Concatenates every page's selected members in page order. Unlike the forward button, it
        // does not skip missing pages, so each page fragment must exist when this is called.
        ArrayList list = new ArrayList();
        for(int i = 0 ; i < openModeList.size(); i++) {
            list.addAll(((ForwardFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i)).getSelectedMembers());
        }
        setSelectedMembers(list);
        Intent intent = new Intent();
        // SELECTED_MEMBERS carries the merged list, and OPEN_MODE_LIST echoes the list the screen
        // was opened with.
        intent.putExtra("SELECTED_MEMBERS", getSelectedMembers());
        intent.putExtra("OPEN_MODE_LIST", getOpenModeList());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSelectionChanged() {
        updateTitle();
    }

    @Override
    public void onClose() {
        // Cancelling returns no data to the caller.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Builds a title such as "2 contacts and 1 group" from the pages that have selections; with no
     * selections it falls back to the default title. The check on i and title adds "and" only between
     * non-empty parts.
     */
    private void updateTitle() {
        String title = "";
        // Pages not yet created, or with no selections, add nothing to the title.
        for(int i = 0 ; i < openModeList.size(); i++) {
            ForwardFragment fragment = (ForwardFragment)fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
            if(fragment != null && AppUtils.ObjectUtils.isNotEmpty(fragment.getSelectedMembers())) {
                if(AppUtils.ObjectUtils.isAtLeast(i , 1) && AppUtils.ObjectUtils.isNotBlank(title)) {
                    title += " " + getString(R.string.and) + " ";
                }
                switch (fragment.getOpenMode()) {
                    case "MODEL_CONTACT":
                        // Singular or plural is chosen by count: with 2 contacts on page 0 and 3
                        // groups on page 1, and English strings, the title becomes "2 contacts and
                        // 3 groups".
                        if(fragment.getSelectedMembers().size() == 1)
                            title += "1 " + getString(R.string.contact);
                        else
                            title += fragment.getSelectedMembers().size() + " " + getString(R.string.contacts);

                        break;

                    case "MODEL_GROUP":
                        // A single group or a single group member is written with a leading space,
                        // as in " 1 group".
                        if(fragment.getSelectedMembers().size() == 1)
                            title += " 1 " + getString(R.string.group);
                        else
                            title += fragment.getSelectedMembers().size() + " " + getString(R.string.groups);

                        break;

                    case "MODEL_ASSIGNEE_GROUP_MEMBER":
                        if(fragment.getSelectedMembers().size() == 1)
                            title += " 1 " + getString(R.string.group_member);
                        else
                            title += fragment.getSelectedMembers().size() + " " + getString(R.string.group_members);

                        break;
                }

            }

        }
        if(AppUtils.ObjectUtils.isNotBlank(title)) {
            getSupportActionBar().setTitle(title);
        } else {
            getSupportActionBar().setTitle(R.string.forward_activity_title);

        }
    }

    public ArrayList getOpenModeList() {
        return openModeList;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public ArrayList getSelectedMembers() {
        return selectedMembers;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public SearchContactPOJO getSearchContact() {
        return searchContact;
    }

    public void setSearchContact(SearchContactPOJO searchContact) {
        this.searchContact = searchContact;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void setupForwardButton() {
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects selections only from pages that exist and have picks, in page order; if
                // none are found, a message is shown and the screen stays open.
                ArrayList totalSelectedMembers = new ArrayList();
                for(int i = 0 ; i < openModeList.size() ; i++) {
                    ForwardFragment fragment = (ForwardFragment)fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i) ;
                    if(fragment != null && AppUtils.ObjectUtils.isNotEmpty(fragment.getSelectedMembers())) {
                        totalSelectedMembers.addAll(fragment.getSelectedMembers());
                    }
                }
                if(AppUtils.ObjectUtils.isEmpty(totalSelectedMembers)) {
                    showMessage(R.string.please_select_atleast_1_recipient);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("SELECTED_MEMBERS", totalSelectedMembers);
                    intent.putExtra("OPEN_MODE_LIST", getOpenModeList());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        hideKeyboard();

    }
}
