/*
 * Fragment that shows the selected forward recipients in a RecyclerView. newInstance stores the
 * list under "selectedMembers", and bindArguments reads it back. initViews gives the list to
 * SelectedMemberAdapter, with this fragment as the callback. A removal taken through onChipRemoved
 * updates the list and the adapter before it is passed on to the activity.
 */
package com.callevik.android.forwardMessage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.widgets.RoundedCorners;

import java.util.ArrayList;

/**
 * The contacts (or, as SelectedForwardGroupFragment, the groups) picked as forward targets, as a list; a tap on one takes it off the list. The host
 * activity, when it takes ForwardCallbacks, is told of each change as well.
 */
public class SelectedForwardContactFragment extends BaseFragment implements ForwardCallbacks {

    /**
     * Starts empty, so the adapter still gets a list when no argument was supplied.
     */
    private ArrayList<SelectedMember> members = new ArrayList<>();
    private SelectedMemberAdapter adapter;

    public static SelectedForwardContactFragment newInstance(ArrayList members) {
        SelectedForwardContactFragment fragment = new SelectedForwardContactFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedMembers", members);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void bindArguments(Bundle arguments) {
        if (arguments != null && arguments.getSerializable("selectedMembers") != null) {
            // Unchecked cast: the stored list is assumed to hold SelectedMember items.
            members = (ArrayList<SelectedMember>) arguments.getSerializable("selectedMembers");
        }
    }

    @Override
    protected void initViews(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.selected_members_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SelectedMemberAdapter(getContext(), members, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_selected_forward_members;
    }

    @Override
    public void onChipRemoved(SelectedMember member) {
        // indexOf matches by equals, so only the first equal entry is removed. For example, with
        // the list [A, B, C], removing B takes out index 1 and notifies row 1. The index comes
        // from members, so the adapter's rows must follow this list's order. When the member is
        // not found, the list is untouched but the activity is still told.
        int index = members.indexOf(member);
        if (index >= 0) {
            members.remove(index);
            adapter.notifyItemRemoved(index);
        }
        if (getActivity() instanceof ForwardCallbacks) {
            ((ForwardCallbacks) getActivity()).onChipRemoved(member);
        }
    }

    @Override
    public void onMemberDeselected(SelectedMember member) {
        // Leaves the list as it is; only the activity hears of the change.
        if (getActivity() instanceof ForwardCallbacks) {
            ((ForwardCallbacks) getActivity()).onMemberDeselected(member);
        }
    }

    @Override
    public ViewOutlineProvider getListOutlineProvider() {
        return new RoundedCorners.RoundedOutlineProvider2();
    }
}
