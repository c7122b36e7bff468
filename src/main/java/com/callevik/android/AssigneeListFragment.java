/*
 * Shows a vertical, divided list of assignees by passing two assignee lists to an AssigneeAdapter.
 * It also shows a syncing label, which is visible only when the showSyncing flag is set. The lists
 * and the flag come from the constructor and are read once, when the view is created.
 */
package com.callevik.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AssigneeListFragment extends Fragment {
    RecyclerView assigneeRecyclerView;
    TextView syncingText;
    ArrayList<AssigneeList> assignees;
    ArrayList<AssigneeList> otherAssignees;
    Boolean showSyncing;

    /**
     * The no-argument form leaves both lists empty and hides the syncing label, so a fragment
     * built this way shows an empty list.
     */
    public AssigneeListFragment() {
        this.assignees = new ArrayList<>();
        this.otherAssignees = new ArrayList<>();
        this.showSyncing = false;
    }

    @SuppressLint("ValidFragment")
    public AssigneeListFragment(Context context, Boolean showSyncing, ArrayList<AssigneeList> assignees, ArrayList<AssigneeList > otherAssignees) {
        this.assignees = assignees;
        this.otherAssignees = otherAssignees;
        this.showSyncing = showSyncing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assignee_list, container, false);
        assigneeRecyclerView = (RecyclerView) view.findViewById(R.id.assigneeSelectionRecyclereView);
        syncingText = (TextView) view.findViewById(R.id.syncingText);
        assigneeRecyclerView.addItemDecoration(new DividerItemDecoration(assigneeRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        // This runs only after syncingText has been looked up, because updateSyncingVisibility
        // writes to it.
        updateSyncingVisibility();
        AssigneeAdapter taskAdapter = new AssigneeAdapter(getContext(), assignees, otherAssignees);
        assigneeRecyclerView.setAdapter(taskAdapter);
        assigneeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    /**
     * Sets the label to VISIBLE or GONE from showSyncing. GONE also removes the label's layout
     * space. Calling this before onCreateView has run would reach a null syncingText.
     */
    public void updateSyncingVisibility() {
        if (showSyncing) {
            syncingText.setVisibility(View.VISIBLE);
        } else {
            syncingText.setVisibility(View.GONE);
        }
    }

}
