/*
 * Hosts the groups list screen and keeps it in step with data changes. onCreateView builds a
 * GroupsAdapter for the OPEN_MODE argument and lays out either the welcome views or the plain
 * list. onResume reattaches the adapter, restores the scroll position saved by onPause and reloads
 * the items unless a search is active. EventBus is registered in onStart and onResume and
 * unregistered in onPause, so group events reach the list only between those calls. A search query
 * set through onNameChanged blocks reloads so the filtered results are kept.
 */
package com.callevik.android.ui.groups;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.png.android.R;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.events.GroupUpdateEvent2;
import com.callevik.android.events.GroupWrapper;
import com.callevik.android.listeners.HomeView;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import de.greenrobot.event.EventBus;

/**
 * Screen listing groups through a GroupsAdapter. It switches between a welcome/join
 * layout when the adapter starts empty and the plain list otherwise, and refreshes rows from group
 * events.
 */
public class GroupsFragment2 extends BaseFragment implements HomeView, BaseView {

    /**
     * Assigned by GroupListPresenterInjector, which reaches it through package access.
     */
    GroupListPresenter<Object> presenter;
    public GroupsAdapter adapter;
    private LinearLayoutManager layoutManager;
    ImageView newChatButton, joinGroupImage;
    public TextView addGroupButton, joinGroupText, descriptionText;
    public TextView joinTagDescriptionText;
    private Button joinGroupButton;
    public EmptyRecyclerView recyclerView;
    /**
     * Static, so the saved first visible row outlives this fragment instance and is shared by
     * every instance; -1 means no position has been saved.
     */
    private static int savedScrollPosition = -1;

    /**
     * The OPEN_MODE argument set here is what onCreateView passes to the adapter as its list mode.
     */
    public static GroupsFragment2 newInstance() {
        GroupsFragment2 frag = new GroupsFragment2();
        Bundle args = new Bundle();
        args.putString("OPEN_MODE", "GROUPS");
        frag.setArguments(args);
        return frag;
    }
    LinearLayout addGroupContactLayout;
    /**
     * True while the search text is non-empty; it stops onResume and GroupDeletedEvent from
     * reloading over the filtered results.
     */
    private boolean hasSearchQuery = false;
    public LinearLayout containerView;


    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void onNameChanged(String text) {
        // The flag is set before the adapter filters, so a blank string clears it and later
        // reloads run again.
        hasSearchQuery = ValidationUtils.isNotEmpty(text);
        adapter.onNameChanged(text);
    }


    public EmptyRecyclerView getRecyclerView(){
        return recyclerView;
    }

    public void hideJoinViews(){
        joinGroupImage.setVisibility(View.GONE);
        joinGroupText.setVisibility(View.GONE);
        joinGroupButton.setVisibility(View.GONE);
    }


    public void showJoinViews(){
        containerView.setVisibility(View.VISIBLE);
        joinGroupText.setVisibility(View.VISIBLE);
        joinGroupButton.setVisibility(View.VISIBLE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.simple_recycler_view, container, false);
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.listview);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        containerView = (LinearLayout) view.findViewById(R.id.containerView);
        newChatButton = (ImageView) view.findViewById(R.id.fab_new_chat);

        final Context context = getContext();
        addGroupButton = (TextView) view.findViewById(R.id.recycle_view_btn_add);
        joinGroupText = (TextView) view.findViewById(R.id.layout_welcome_tv_join_group);
        descriptionText = (TextView) view.findViewById(R.id.recycle_view_tv_description);
        joinTagDescriptionText = (TextView) view.findViewById(R.id.recycle_view_tv_join_tag_description);
        joinGroupImage = (ImageView) view.findViewById(R.id.layout_welcome_iv_join_group);
        addGroupContactLayout = (LinearLayout) view.findViewById(R.id.recylcle_view_layout_add_group_contact);
        joinGroupButton = (Button) view.findViewById(R.id.button_join_group);

        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        // The host must be an ActivityAssociatedUserAndGroupList; the join-group and explore-more
        // click handlers call into it.
        final ActivityAssociatedUserAndGroupList activity = (ActivityAssociatedUserAndGroupList) getActivity();
        String openMode = getArguments().getString("OPEN_MODE");

        adapter = new GroupsAdapter(getActivity(), getActivity().getIntent(),
                openMode, objectMapper, userSession, dataManager);
        newChatButton.setVisibility(View.VISIBLE);

        // The layout choice is made from whatever the adapter holds right after construction;
        // onResume re-checks emptiness only for addGroupContactLayout.
        if (adapter.items == null || adapter.items.size() == 0) {

            joinGroupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openJoinGroup();
                }
            });


            descriptionText.setText("");
            descriptionText.setVisibility(View.GONE);
            TextView exploreMoreText = (TextView) view.findViewById(R.id.layout_welcome_tv_explore_more);
            exploreMoreText.setText(R.string.explore_more_option);
            exploreMoreText.setVisibility(View.VISIBLE);
            exploreMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openOptionsMenu();
                }
            });

            addGroupContactLayout.setVisibility(View.VISIBLE);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
            }

            addGroupButton.setText(R.string.create_group);
            addGroupButton.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            exploreMoreText.setVisibility(View.GONE);

            addGroupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new ScreenNavigator().openCreateGroup(context);
                }
            });


            // The welcome text is formatted with the session's join tag.
            joinGroupText.setText(getString(R.string.join_tag_welcome_description, ApplicationFile.getInstance().getSessionManager().getJoinTag()));


        } else {

            joinTagDescriptionText.setVisibility(View.GONE);
            joinGroupImage.setVisibility(View.GONE);
            addGroupContactLayout.setVisibility(View.GONE);
            addGroupButton.setVisibility(View.GONE);
            joinGroupText.setVisibility(View.GONE);

            newChatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenNavigator.openNewChat(getActivity());
                }
            });
        }

        // Whatever either branch set, the add-group button's final visibility follows the group
        // permission.
        addGroupButton.setVisibility(featurePermissionManager.hasPermission("group") ? View.VISIBLE : View.GONE);
        newChatButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The isRegistered guards keep register and unregister from repeating across onStart,
        // onResume and onPause, since EventBus rejects registering the same subscriber twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Saved here and restored in onResume through scrollToPosition.
        savedScrollPosition = layoutManager.findFirstVisibleItemPosition();
        View v = recyclerView.getChildAt(0);
        int offset = (v == null) ? 0 : (v.getTop() - recyclerView.getPaddingTop());
    }


    /**
     * EventBus delivers this on the main thread by its method name. Posting to the recycler view
     * queues the update to run later on the UI thread rather than inside event delivery. A deleted
     * event carrying a group that is not selected updates just that row; otherwise the whole list
     * reloads.
     */
    public void onEventMainThread(final GroupDeletedEvent event) {

        if (event != null) {
            if (ValidationUtils.not(hasSearchQuery)) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (event.group != null && ValidationUtils.not(event.isSelected())) {
                            adapter.updateGroup(event.group);
                        } else {
                            adapter.reloadItems();
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Adapter and layout manager are reattached on every resume so the list is bound again
        // after returning to the screen.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        if (adapter.items == null || adapter.items.size() == 0) {
            addGroupContactLayout.setVisibility(View.VISIBLE);

        } else {
            addGroupContactLayout.setVisibility(View.GONE);
        }
        if (savedScrollPosition != -1) {
            recyclerView.scrollToPosition(savedScrollPosition);
        }

        List<ModelCompanyUserProfile> modelCompanyUserProfileList = dataManager.getModelCompanyUserProfileRepository().getAll();
        List<ModelContact> contactList = dataManager.getModelContactRepository().getAll();


        if (modelCompanyUserProfileList != null && modelCompanyUserProfileList.size() > 0) {

        } else if (contactList != null && contactList.size() > 0) {

        }


        if (ValidationUtils.not(hasSearchQuery)) {
            adapter.reloadItems();
        }
        try {
            // The location service starts whenever any tracker row exists; a database error is
            // printed and the start is skipped.
            if (!dataManager.getModelTrackerRepository().getDao().queryForAll().isEmpty()) {
                ApplicationFile.getInstance().startLocationService();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Any GroupWrapper event reloads the whole list, even while a search query is active.
     */
    public void onEventMainThread(GroupWrapper event) {
        adapter.reloadItems();
    }

    /**
     * The event's entityId (the group id) must be a UUID string. UUID.fromString throws for a malformed value, and nothing
     * here catches it. An unknown id leaves the list untouched.
     */
    public void onEventMainThread(GroupUpdateEvent2 event) {
        ModelGroup group = null;
        if (ValidationUtils.isNotNull(event)) {
            if (ValidationUtils.isNotNull(event.entityId))
                group = dataManager.getModelGroupRepository().findById(UUID.fromString(event.entityId));
        }

        if (ValidationUtils.isNotNull(group)) {
            adapter.updateGroup(group);
        }
    }
}
