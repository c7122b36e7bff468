/*
 * Shows a fixed list of four task status categories for a group. onCreate reads the group id from
 * the fragment arguments, and onCreateView builds the status rows and hands them, with that id, to
 * an AssignedTaskAdapter in a vertical RecyclerView with dividers. The group id field is the only
 * state the two callbacks share, so onCreate must run first. If the arguments are missing, the
 * adapter receives a null id.
 */
package com.callevik.android.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.models.StatusModel;
import com.callevik.android.base.BaseFragment;

import java.util.ArrayList;
import java.util.UUID;

public class AssignedTasksFragment extends BaseFragment {
    private UUID groupId;

    @Override
    protected void injectComponent(FragmentComponent c) {
         c.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Without arguments the toast is the only feedback: the method returns early and groupId
        // stays null for onCreateView.
        if (bundle == null) {
            showLongToast("Incomplete Information");
            return;
        }

        // A failed cast is printed and swallowed, and groupId keeps whatever was assigned before
        // the failure, which may be null.
        try {
            groupId = (UUID) bundle.getSerializable("groupId");

            UUID contactId = (UUID) bundle.getSerializable("contactId");
            UUID chatId = (UUID) bundle.getSerializable("chatId");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_assigned_tasks, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Each row gets a fixed key string, a localized title and a localized description. The
        // order in which the rows are added below is the order they appear on screen.
        ArrayList<StatusModel> statusModels = new ArrayList<>();
        StatusModel model = new StatusModel("In Progress/Pending", getString(R.string.in_progress_pending), 0);
        model.setSubText(getString(R.string.tasks_that_are_still_to_be_completed));

        StatusModel model2 = new StatusModel("Completed", getString(R.string.completed), 0);
        model2.setSubText(getString(R.string.tasks_that_are_successfully_completed));

        StatusModel model3 = new StatusModel("Expired", getString(R.string.expired), 0);
        model3.setSubText(getString(R.string.tasks_that_couldnot_be_finished_within_a_deadline));

        StatusModel model4 = new StatusModel("Declined/Aborted", getString(R.string.declined_aborted), 0);
        model4.setSubText(getString(R.string.tasks_that_were_aborted_declined_by_assignee));

        statusModels.add(model);
        statusModels.add(model2);
        statusModels.add(model3);
        statusModels.add(model4);

        // The adapter gets groupId exactly as onCreate left it, including null when the arguments
        // were absent or unreadable.
        AssignedTaskAdapter adapter = new AssignedTaskAdapter(getContext(), groupId, statusModels);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        return view;
    }
}
