/*
 * Hosts four lazily built tab fragments in one frame and keeps three values in step: the selected
 * tab index, the fragment shown and the HomeView, if any, that receives search text. Startup, tab
 * taps and back presses all go through showTab, which closes an open search, swaps the fragment
 * and rebuilds the options menu so the search item follows the new tab. The activity registers
 * itself on the application singleton while it lives, starts a relayed intent once, and recounts
 * the alert badge on every resume.
 */
package com.callevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.databinding.ActivityDashboardBinding;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.listeners.HomeView;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.alerts.NotificationFragment;
import com.callevik.android.ui.groups.GroupsFragment2;
import com.callevik.android.ui.migration.MigrationActivity;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.png.android.R;

/**
 * Home screen after login: a bottom navigation over the home tiles, the groups list, the
 * colleagues list and the alerts. The search in the toolbar filters the list of the open tab, and
 * the alerts tab shows the number of unread alerts.
 */
public class ActivityAssociatedUserAndGroupList extends BaseActivity implements MaterialSearchView.OnQueryTextListener {

    /**
     * Tab indices follow the order in which onCreate adds the bottom navigation items; changing
     * one means changing that order as well.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_GROUPS = 1;
    public static final int TAB_COLLEAGUES = 2;
    public static final int TAB_ALERTS = 3;

    /**
     * Item ids for the menu built in onCreateOptionsMenu and dispatched in onOptionsItemSelected;
     * each must stay distinct from the others.
     */
    private static final int MENU_SEARCH = Menu.FIRST;
    private static final int MENU_JOIN_GROUP = Menu.FIRST + 1;
    private static final int MENU_CONTACTS = Menu.FIRST + 2;
    private static final int MENU_PROFILE = Menu.FIRST + 3;
    private static final int MENU_SETTINGS = Menu.FIRST + 4;
    private static final int MENU_ADD_COMPANY = Menu.FIRST + 5;
    /** The new chat screen: the groups tab's own button to it is always hidden (GroupsFragment2). */
    private static final int MENU_NEW_CHAT = Menu.FIRST + 6;
    /** ActivitySelectCompany sets RESULT_OK once the company profile is added. */
    private static final int REQUEST_ADD_COMPANY = 2010;

    /** The fragment shown in the host frame. */
    public Fragment currentFragment;
    /** Receives the search text; the open tab's list (or the home tiles' adapter). */
    public HomeView searchableFragment;

    private ActivityDashboardBinding binding;
    private AHBottomNavigation navigationView;
    /**
     * One slot per tab index, filled by tabFragment on first visit and reused afterwards, so a tab
     * keeps its fragment instance for the life of the activity.
     */
    private final Fragment[] tabFragments = new Fragment[4];
    /**
     * -1 means no tab is shown yet, so the first showTab call never returns early.
     */
    private int currentTab = -1;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectAssociatedUserAndGroupList(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so other code can reach this screen through the
        // application; onDestroy clears it only if it still points here.
        ApplicationFile.getInstance().userAndGroupList = this;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_associated_user_and_group_list);
        setSupportActionBar((Toolbar) binding.actionBar.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The shared action bar layout also has a back button and a mark-all-read action, and both
        // are hidden on this screen.
        binding.actionBar.getRoot().findViewById(R.id.backBtn).setVisibility(View.GONE);
        binding.actionBar.getRoot().findViewById(R.id.markAllAsRead).setVisibility(View.GONE);
        binding.searchView.setOnQueryTextListener(this);

        navigationView = (AHBottomNavigation) findViewById(R.id.navigationView);
        navigationView.addItem(new AHBottomNavigationItem(getString(R.string.home_page_title), R.drawable.ic_group_node));
        navigationView.addItem(new AHBottomNavigationItem(getString(R.string.groups), R.drawable.ic_group_9535));
        navigationView.addItem(new AHBottomNavigationItem(getString(R.string.tab_colleagues), R.drawable.ic_contact_48));
        navigationView.addItem(new AHBottomNavigationItem(getString(R.string.alert), R.drawable.ic_notification_icon));
        navigationView.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        navigationView.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // A tap on the tab already selected is ignored; returning true still lets the
                // navigation mark the item as selected.
                if (!wasSelected) {
                    showTab(position);
                }
                return true;
            }
        });
        // Passing false selects the item without calling the listener, so showTab is called
        // directly to load the groups fragment.
        navigationView.setCurrentItem(TAB_GROUPS, false);
        showTab(TAB_GROUPS);

        // A screen that asked to be opened on top of a fresh home (ScreenNavigator.redirectIntent).
        Intent redirectedIntent = getIntent().getParcelableExtra("redirected_intent");
        if (redirectedIntent != null) {
            // The extra is removed before starting, so a later read of this intent finds no
            // redirect to start again.
            getIntent().removeExtra("redirected_intent");
            startActivity(redirectedIntent);
        }
        // An upgrade across a data migration step left the stored chats to migrate: the blocking
        // migration screen goes on top and closes when it is done.
        if (userSession.isDatabaseUpgraded()) {
            startActivity(new Intent(this, MigrationActivity.class));
        }
    }

    private Fragment tabFragment(int position) {
        // The fragment is built only on the first request for that tab; any index other than home,
        // colleagues or alerts gets the groups fragment.
        if (tabFragments[position] == null) {
            switch (position) {
                case TAB_HOME:
                    tabFragments[position] = HomeNodeFragment.newInstance(null);
                    break;
                case TAB_COLLEAGUES:
                    tabFragments[position] = MessageTargetFragment.newInstance("colleagues", true);
                    break;
                case TAB_ALERTS:
                    tabFragments[position] = new NotificationFragment();
                    break;
                default:
                    tabFragments[position] = GroupsFragment2.newInstance();
                    break;
            }
        }
        return tabFragments[position];
    }

    private void showTab(int position) {
        // Showing the current tab again does nothing, so the startup and back paths never replace
        // a fragment with itself.
        if (position == currentTab) {
            return;
        }
        // An open search is closed first because its text belonged to the previous tab's list.
        if (binding.searchView.isSearchOpen()) {
            binding.searchView.closeSearch();
        }
        currentTab = position;
        currentFragment = tabFragment(position);
        // A fragment that is not a HomeView gets no search text, and the rebuilt menu then drops
        // the search item unless this is the home tab.
        searchableFragment = currentFragment instanceof HomeView ? (HomeView) currentFragment : null;
        ((TextView) binding.actionBar.getRoot().findViewById(R.id.conversationWithTxt))
                .setText(navigationView.getItem(position).getTitle(this));
        // commitAllowingStateLoss lets a tab switch go through even after the state has been
        // saved, at the cost of that change not being restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentHost, currentFragment)
                .commitAllowingStateLoss();
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounted on every resume, so alerts read on another screen clear the badge when the
        // user comes back.
        updateAlertBadge();
    }

    @Override
    protected void onDestroy() {
        // Cleared only while the singleton still points to this instance, so a newer instance that
        // registered in its own onCreate is not unset.
        if (ApplicationFile.getInstance().userAndGroupList == this) {
            ApplicationFile.getInstance().userAndGroupList = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the number of unread alerts on the alerts tab, or no badge when all are read.
     */
    public void updateAlertBadge() {
        if (navigationView == null) {
            return;
        }
        int unread = RepositoryHolder.Companion.getInstance().getModelAlertRepository().countUnread();
        // An empty string removes the badge; for example, 3 unread alerts show "3" and zero shows
        // nothing.
        navigationView.setNotification(unread > 0 ? String.valueOf(unread) : "", TAB_ALERTS);
    }

    public void openJoinGroup() {
        new ScreenNavigator().openJoinTag(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The home tab always gets the search item, even when its fragment is not a HomeView.
        if (searchableFragment != null || currentTab == TAB_HOME) {
            menu.add(Menu.NONE, MENU_SEARCH, 0, R.string.search)
                    .setIcon(android.R.drawable.ic_menu_search)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        menu.add(Menu.NONE, MENU_JOIN_GROUP, 1, R.string.join_group);
        menu.add(Menu.NONE, MENU_CONTACTS, 2, R.string.contacts);
        menu.add(Menu.NONE, MENU_PROFILE, 3, R.string.my_profile);
        menu.add(Menu.NONE, MENU_SETTINGS, 4, R.string.Settings);
        menu.add(Menu.NONE, MENU_ADD_COMPANY, 5, R.string.add_company);
        menu.add(Menu.NONE, MENU_NEW_CHAT, 6, R.string.start_a_new_chat);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SEARCH:
                binding.searchView.showSearch();
                return true;
            case MENU_JOIN_GROUP:
                openJoinGroup();
                return true;
            case MENU_CONTACTS:
                new ScreenNavigator().openContactsList(this);
                return true;
            case MENU_PROFILE:
                new ScreenNavigator().openProfile(this);
                return true;
            case MENU_SETTINGS:
                new ScreenNavigator().openSettings(this);
                return true;
            case MENU_ADD_COMPANY:
                startActivityForResult(new Intent(this, ActivitySelectCompany.class), REQUEST_ADD_COMPANY);
                return true;
            case MENU_NEW_CHAT:
                ScreenNavigator.openNewChat(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        search(query);
        // Returning false lets the search view run its own submit handling as well.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        search(newText);
        return false;
    }

    private void search(String text) {
        if (searchableFragment != null) {
            searchableFragment.onNameChanged(text);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search and clears the filter with an empty query; next it
        // returns to the groups tab; only from the groups tab does it leave the screen.
        if (binding.searchView.isSearchOpen()) {
            binding.searchView.closeSearch();
            search("");
        } else if (currentTab != TAB_GROUPS) {
            navigationView.setCurrentItem(TAB_GROUPS, false);
            showTab(TAB_GROUPS);
        } else {
            super.onBackPressed();
        }
    }
}
