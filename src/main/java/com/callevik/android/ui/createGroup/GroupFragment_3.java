/*
 * Members step of group creation, written as a fragment. The repository's colleagues fill a
 * multiple-choice list whose row positions match the colleagues list index for index. A tick adds
 * a chip to the selected list, and an untick removes any chip with that user's id. Every data
 * change on the chip adapter, including a chip removed inside the adapter, re-derives all tick
 * marks from the selection, so the list and the chips stay in agreement. getSelectedUserIds turns
 * the chips back into UUIDs. The two selection callbacks show the empty hint and toggle the host's
 * finish button.
 */
package com.callevik.android.ui.createGroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ActivityCreateGroup;
import com.callevik.android.adapters.SelectedMemberAdapter;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.models.ModelContact;
import com.callevik.android.repository.RepositoryHolder;
import com.png.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Members step of the create-group wizard: the colleagues to tick, and above them the ticked ones
 * as removable chips. The wizard's finish button is enabled only while someone is selected.
 */
public class GroupFragment_3 extends Fragment {

    /**
     * The index here equals the ListView row position. Both the click handler and syncChecks rely
     * on that alignment.
     */
    private final List<ModelContact> colleagues = new ArrayList<>();
    /**
     * The selection is given to the chip adapter. Entity ids are user UUID strings, so
     * getSelectedUserIds can parse them back.
     */
    private final ArrayList<SelectedMember> selectedMembers = new ArrayList<>();
    private SelectedMemberAdapter selectedAdapter;
    private ListView colleaguesList;
    private TextView emptySelectionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_group_members, container, false);
        emptySelectionText = (TextView) view.findViewById(R.id.emptySelectionText);
        RecyclerView selectedList = (RecyclerView) view.findViewById(R.id.selectedMembersList);
        selectedList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        selectedAdapter = new SelectedMemberAdapter(getActivity(), selectedMembers);
        // onChanged runs on every notifyDataSetChanged, which covers both changes from this
        // fragment and chips removed through the adapter.
        selectedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                syncChecks();
            }
        });
        selectedList.setAdapter(selectedAdapter);

        // The list is cleared so that recreating the view doesn't append the colleagues a second
        // time.
        colleagues.clear();
        List<ModelContact> found = RepositoryHolder.Companion.getInstance().getModelContactRepository().findColleagues();
        // A null result from the repository is treated as no colleagues.
        if (found != null) {
            colleagues.addAll(found);
        }
        // Names are built in the same order as colleagues, which keeps row positions and list
        // indexes aligned.
        List<String> names = new ArrayList<>();
        for (ModelContact contact : colleagues) {
            names.add(contact.getName());
        }
        colleaguesList = (ListView) view.findViewById(R.id.colleaguesList);
        // In multiple-choice mode the ListView toggles a row's checked state before calling
        // onItemClick, so isItemChecked already reports the new state.
        colleaguesList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        colleaguesList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        colleaguesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                ModelContact contact = colleagues.get(position);
                if (colleaguesList.isItemChecked(position)) {
                    // Members are stored as type "USER" with the user id as entity id. Nothing
                    // here prevents adding the same user twice, and removeSelected drops every
                    // copy.
                    selectedMembers.add(new SelectedMember(contact.getUserId().toString(), "USER", contact.getName()));
                } else {
                    removeSelected(contact.getUserId().toString());
                }
                // This notification also runs syncChecks, which rewrites every row's tick from the
                // current selection.
                selectedAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * The loop runs backwards so that removing an element doesn't shift the indices still to be
     * visited. Every member with that id is removed, not just the first.
     */
    private void removeSelected(String userId) {
        for (int i = selectedMembers.size() - 1; i >= 0; i--) {
            if (userId.equals(selectedMembers.get(i).getEntityId())) {
                selectedMembers.remove(i);
            }
        }
    }

    /** Unticks the colleagues whose chip was removed. */
    private void syncChecks() {
        // For every colleague the whole selection is scanned, which costs colleagues times
        // selected comparisons. A colleague with no matching chip is unticked.
        for (int i = 0; i < colleagues.size(); i++) {
            boolean selected = false;
            for (SelectedMember member : selectedMembers) {
                if (member.getEntityId().equals(colleagues.get(i).getUserId().toString())) {
                    selected = true;
                    break;
                }
            }
            colleaguesList.setItemChecked(i, selected);
        }
    }

    /**
     * The result follows the chip order. An empty selection gives an empty array, and an entity id
     * that isn't a UUID string would make UUID.fromString throw IllegalArgumentException.
     */
    public UUID[] getSelectedUserIds() {
        UUID[] ids = new UUID[selectedMembers.size()];
        for (int i = 0; i < selectedMembers.size(); i++) {
            ids[i] = UUID.fromString(selectedMembers.get(i).getEntityId());
        }
        return ids;
    }

    public void onSelectionEmpty() {
        // The hint is null until onCreateView has run, so a call before that only updates the
        // host.
        if (emptySelectionText != null) {
            emptySelectionText.setVisibility(View.VISIBLE);
        }
        // The instanceof check also covers a detached fragment, where getActivity() returns null.
        if (getActivity() instanceof ActivityCreateGroup) {
            ((ActivityCreateGroup) getActivity()).setFinishEnabled(false);
        }
    }

    public void onSelectionNotEmpty() {
        if (emptySelectionText != null) {
            emptySelectionText.setVisibility(View.GONE);
        }
        if (getActivity() instanceof ActivityCreateGroup) {
            ((ActivityCreateGroup) getActivity()).setFinishEnabled(true);
        }
    }
}
