/*
 * Shows the members of one group in a searchable list for the logged-in user. onCreateView reads
 * the group id from the arguments, looks up the group and the user's own membership, and asks the
 * presenter to load members. It builds the adapter only when that membership was found. The
 * presenter answers through showGroupMembers, which refills the members list in place. Search text
 * filters that list into filteredMembers for the adapter. A GroupRefreshEvent, received between
 * onAttach and onDetach, reloads the members.
 */
package com.callevik.android;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.png.android.R;
import com.callevik.android.adapters.GroupMembersAdapter;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.widgets.EmptyRecyclerView;

import de.greenrobot.event.EventBus;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AllGroupMembersFragment extends BaseFragment implements GroupMemberListView,
        MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {
    private GroupMembersAdapter adapter;
    /**
     * Full member list from the last showGroupMembers call. The same list object is passed to the
     * adapter in setupRecyclerView and is only cleared and refilled, never replaced.
     */
    private List<ModelGroupMember> members = new ArrayList<>();
    /**
     * Holder for the current search matches. It is rebuilt from members on every query, so one
     * search never narrows the result of an earlier one.
     */
    private List<ModelGroupMember> filteredMembers = new ArrayList<>();
    private MaterialSearchView searchView;
    private ProgressBar progressBar;
    /**
     * The logged-in user's membership in this group. It stays null when the group or the
     * membership is not found, and then no adapter is created.
     */
    private ModelGroupMember currentMember = null;
    private EmptyRecyclerView recyclerView;
    /**
     * Taken from the presenter in onCreateView and passed to the adapter, so both use the same
     * container.
     */
    private CompositeDisposable disposables;
    AllGroupMembersFragmentPresenter<GroupMemberListView> presenter;
    private UUID groupId;
    private ModelGroup group;

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        // Hands this fragment to the component for injection. The presenter must be set by the
        // time onCreateView runs, because it is called there straight away.
        fragmentComponent.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registering here and unregistering in onDetach set the window in which onEventMainThread
        // receives refresh events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.loaction_search_menu, menu);

        MenuItem item = menu.findItem(R.id.action_search);

        Drawable drawable = menu.findItem(R.id.action_search).getIcon();

        if (drawable != null) {
            // mutate gives this icon its own drawable state, so the color filter below does not
            // tint other users of the same drawable.
            drawable.mutate();

            drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }

        // Relies on searchView having been found in onCreateView. This ties the search view to the
        // search menu item.
        searchView.setMenuItem(item);

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_users, container, false);
        // Without this call the fragment's onCreateOptionsMenu is not invoked and the search item
        // never appears.
        setHasOptionsMenu(true);
        disposables = presenter.getCompositeDisposable();

        progressBar = rootView.findViewById(R.id.horizontal_progress_bar);

        recyclerView = rootView.findViewById(R.id.empty_recycler_view);

        Toolbar mToolbar = rootView.findViewById(R.id.allUserToolbar);

        searchView = rootView.findViewById(R.id.search_view);

        searchView.setHint(getContext().getString(R.string.search));

        searchView.setCursorDrawable(R.drawable.cursor_white);

        mToolbar.setTitle(getContext().getString(R.string.text_all_group_members));

        // Only an ActivityGroupMembers host gets the toolbar as its action bar, with the Up arrow
        // shown. Other hosts keep the toolbar as a plain view.
        if (getContext() != null && getContext() instanceof ActivityGroupMembers) {
            ((ActivityGroupMembers) getContext()).setSupportActionBar(mToolbar);
            ((ActivityGroupMembers) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // groupId stays null when the fragment was given no arguments.
        readGroupId(getArguments());

        group = dataManager.getModelGroupRepository().findById(groupId);

        searchView.setOnQueryTextListener(this);

        if (group != null) {
            // Finds the logged-in user's member entry in this group. That member is passed both to
            // the presenter and to the adapter.
            currentMember = dataManager.getModelGroupMemberRepository().findGroupMember(group, ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid());
        }

        // Loading starts before the adapter exists. Results that arrive first still fill members,
        // and the adapter is built from that same list below.
        loadMembers();

        if (currentMember != null) {
            setupRecyclerView(group, currentMember);
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    private void readGroupId(Bundle arguments) {
        if (arguments != null) {
            // A missing key, or a string that is not a UUID, makes UUID.fromString throw.
            groupId = UUID.fromString(arguments.getString("groupId"));
        }
    }

    private void loadMembers() {
        this.presenter.loadGroupMembers(group, currentMember);
    }

    private void setupRecyclerView(ModelGroup group, ModelGroupMember currentMember) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        this.adapter = new GroupMembersAdapter(getContext(), group, currentMember, members, disposables);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        filterMembers(query);

        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filterMembers(newText);

        return false;
    }

    /**
     * EventBus calls this on the main thread for each posted GroupRefreshEvent. It reloads only
     * once the adapter exists, so nothing happens when no membership was found.
     */
    public void onEventMainThread(GroupRefreshEvent event) {
        if (adapter != null) {
            loadMembers();

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSearchViewShown() {

    }

    @Override
    public void onSearchViewClosed() {

    }

    /**
     * Matches user names case-insensitively by substring. For example, the query "an" keeps "Ann"
     * and "Dan" but not "Bob", and an empty query keeps everyone.
     */
    private void filterMembers(String query) {
        List<ModelGroupMember> memberList = new ArrayList<>();

        for (ModelGroupMember member :
                members) {
            if (member.getUserName().toLowerCase().contains(query.toLowerCase())) {
                memberList.add(member);
            }
        }

        filteredMembers.clear();

        filteredMembers.addAll(memberList);

        if (adapter != null) {
            // The adapter now shows filteredMembers. The next showGroupMembers call switches it
            // back to the full list.
            adapter.setMembers(filteredMembers);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showGroupMembers(List groupMembers) {
        // Clearing and refilling keeps the list object the adapter already holds. Any active
        // search filter is replaced by the full list.
        members.clear();

        this.members.addAll(groupMembers);

        if (adapter != null) {
            adapter.setMembers(members);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes an open search so the fragment does not come back with the search overlay still
        // showing.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
    }
}
