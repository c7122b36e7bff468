/*
 * Shows a list of groups, colleagues or one group's members in a RecyclerView, backed by a
 * GroupsAdapter built from the mode and group id arguments. The factory methods put the mode,
 * group id, add-contact flag and pre-picked contacts into the arguments. onCreate reads them
 * before onCreateView builds the adapter from them. openMode starts equal to mode and the header
 * click resets it while reattaching the kept adapter. onResume reloads the list only while that
 * adapter is attached, and search and name changes are passed on to it.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.base.BaseFragment;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.listeners.HomeView;
import com.callevik.android.models.ModelContact;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.groups.GroupsAdapter;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.png.android.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A list of message targets: groups ("GROUPS"), colleagues ("colleagues") or the members of one
 * group ("groupMembers"). It backs the colleagues tab of the home screen and the tabs of the
 * forward/assignee pickers. In a groups list opened for picking members ("groupGroupMembers"), a
 * tapped group shows its members under a header; tapping the header goes back to the groups.
 */
public class MessageTargetFragment extends BaseFragment implements HomeView {

    private static final String ARG_MODE = "mode";
    private static final String ARG_ADD_CONTACT_SUPPORT = "addContactSupport";
    private static final String ARG_GROUP_ID = "groupId";
    private static final String ARG_SELECTED_CONTACTS = "selectedContacts";

    /**
     * Fixed from the arguments; openMode starts the same and is set back to it when the header is
     * tapped.
     */
    public String mode;
    public String openMode;
    public String groupId;
    public boolean addContactSupport;
    /**
     * Stays empty unless the arguments carried contacts JSON that parses.
     */
    public ArrayList<ModelContact> selectedContacts = new ArrayList<>();
    public RecyclerView recyclerView;
    public View headerLayout;
    public GroupsAdapter groupsAdapter;

    public static MessageTargetFragment newInstance(String mode, boolean addContactSupport) {
        MessageTargetFragment fragment = new MessageTargetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODE, mode);
        args.putBoolean(ARG_ADD_CONTACT_SUPPORT, addContactSupport);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No add-contact flag is put here, so readArguments reads it as false.
     */
    public static MessageTargetFragment newGroupMembersInstance(String mode, String groupId) {
        MessageTargetFragment fragment = new MessageTargetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODE, mode);
        args.putString(ARG_GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The contacts already picked travel as JSON; they are kept in selectedContacts.
     */
    public static MessageTargetFragment newInstanceWithContacts(String mode, boolean addContactSupport, ArrayList<ModelContact> contacts) {
        // newInstance has already set the arguments, so getArguments is not null here.
        MessageTargetFragment fragment = newInstance(mode, addContactSupport);
        try {
            fragment.getArguments().putString(ARG_SELECTED_CONTACTS,
                    ApplicationFile.getInstance().getObjectMapper().writeValueAsString(contacts));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }

    private void readArguments(Bundle args) {
        if (args == null) {
            // Without arguments every field keeps its default, so mode and groupId stay null.
            return;
        }
        mode = args.getString(ARG_MODE);
        openMode = mode;
        groupId = args.getString(ARG_GROUP_ID);
        addContactSupport = args.getBoolean(ARG_ADD_CONTACT_SUPPORT, false);
        String contactsJson = args.getString(ARG_SELECTED_CONTACTS);
        if (contactsJson != null) {
            try {
                ArrayList<ModelContact> contacts = ApplicationFile.getInstance().getObjectMapper()
                        .readValue(contactsJson, new TypeReference<ArrayList<ModelContact>>() {
                        });
                // A null parse result keeps the empty default list in place.
                if (contacts != null) {
                    selectedContacts = contacts;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before any view exists, so the host can ask for the mode at once.
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_target, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        headerLayout = view.findViewById(R.id.headerLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built once and kept in groupsAdapter so the header can reattach it after the list has
        // shown another adapter.
        groupsAdapter = newAdapter(mode, groupId);
        recyclerView.setAdapter(groupsAdapter);
        // Hidden until a group's members are shown.
        headerLayout.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.headerText)).setText(R.string.groups);
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from one group's members to the list of groups.
                openMode = mode;
                // Reattaching the kept adapter brings back the groups list as it was, without a
                // reload.
                recyclerView.setAdapter(groupsAdapter);
                headerLayout.setVisibility(View.GONE);
            }
        });
        return view;
    }

    private GroupsAdapter newAdapter(String listType, String groupId) {
        RepositoryHolder repositoryHolder = RepositoryHolder.Companion.getInstance();
        // Each adapter gets the host activity's intent, the shared object mapper, the session
        // manager and the repository holder.
        return new GroupsAdapter(getActivity(), getActivity().getIntent(), listType, groupId,
                ApplicationFile.getInstance().getObjectMapper(),
                ApplicationFile.getInstance().getSessionManager(), repositoryHolder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while the kept adapter is attached, so a member list shown in its place is
        // left as it is.
        if (groupsAdapter != null && recyclerView.getAdapter() == groupsAdapter) {
            groupsAdapter.reloadItems();
        }
    }

    /**
     * Filters the colleagues by name; the caller names where the search comes from.
     */
    public void searchColleagues(String text, String from) {
        // These calls may come before onCreateView has built the adapter; until then they do
        // nothing.
        if (groupsAdapter != null) {
            groupsAdapter.search(text, from);
        }
    }

    @Override
    public void onNameChanged(String name) {
        if (groupsAdapter != null) {
            groupsAdapter.onNameChanged(name);
        }
    }
}
