/*
 * Shows a searchable list of contacts or groups, picked by an open-mode string from the arguments,
 * and keeps a horizontal strip of chosen members in step with that list. onCreateView restores the
 * arguments, builds both adapters over this fragment's own allMembers and selectedMembers lists,
 * and starts an empty search. The presenter then refills allMembers and hands back a DiffUtil
 * result that applyDiff dispatches before re-marking selections. addSelected, removeMember,
 * onMemberDeselected and onChipRemoved match members by entity id, update both lists and report to
 * the host activity.
 */
package com.callevik.android.forwardMessage;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.SearchContactPOJO;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.android.widgets.RoundedCorners;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class ForwardFragment extends BaseFragment implements ForwardView, MemberSelectionListener, ForwardCallbacks {

    /**
     * Injected in injectDependencies. The presenter reads getAllMembers and getSelectedMembers
     * back from this fragment while it builds each search result.
     */
    @Inject
    ForwardFragmentPresenter<ForwardView> presenter;

    @BindView(R.id.forward_recycler_view)
    EmptyRecyclerView forwardRecyclerView;
    @BindView(R.id.selected_member_recycler_view)
    RecyclerView selectedMemberRecyclerView;
    @BindView(R.id.search_edit_text)
    EditText searchEditText;
    @BindView(R.id.search_api_progress_bar)
    ProgressBar searchApiProgressBar;


    /**
     * Built over the allMembers list object itself, so that list must be changed in place with
     * clear and add and never reassigned, or the adapter would keep showing the old list.
     */
    private ForwardAdapter forwardAdapter;
    /**
     * Shares the selectedMembers list object, which is why addSelected and removeMember notify
     * this adapter by position after changing the list.
     */
    private SelectedMemberAdapter selectedAdapter;
    /**
     * Set in onAttach by casting the context, so the hosting activity must implement ForwardHost
     * or attaching fails with a ClassCastException.
     */
    private ForwardHost host;
    private boolean selectMode;
    private boolean dontOpenChatScreen;


    /**
     * Assigned in both setup methods. setupForwardRecycler runs second, so after onCreateView this
     * holds the vertical list's manager.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Chips shown in the horizontal strip, filtered by setSelectedMembers to the current open
     * mode's entity type.
     */
    List<SelectedMember> selectedMembers;
    /**
     * Rows of the current search result, replaced wholesale by setAllMembers on each search.
     */
    List<SelectedMember> allMembers;
    /**
     * Name-sorted contacts from the last contact search; onContactClicked maps a row's entity id
     * back to one of these.
     */
    List<ModelContact> contacts;
    SearchContactPOJO searchContactPojo;

    /**
     * Stays null below Lollipop because onCreateView only creates it from Lollipop on.
     */
    private ViewOutlineProvider outlineProvider;
    /**
     * Starts empty until restoreArguments sets it. The switches match "MODEL_CONTACT",
     * "MODEL_GROUP" and, for the hint only, "MODEL_ASSIGNEE_GROUP_MEMBER"; any other value starts
     * no search.
     */
    private String openMode = "";


    @Override
    protected void injectDependencies(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    /**
     * When offline it hides the keyboard, shows a message and returns before the presenter is
     * called, so the progress bar is never shown for that keystroke.
     */
    private void searchContacts(String searchTerm) {

        if (AppUtils.ObjectUtils.isFalse(PhoneHelper.isNetworkConnected())) {
            hideKeyboard();
            showMessage(R.string.no_internet_connection);
            return;
        }
        presenter.searchContacts(searchTerm);
    }

    /**
     * Turns the group's member rows into contacts carrying only a name and a user id. The company
     * id is copied from the group only when the group is found locally; for an empty member list
     * the result is an empty list.
     */
    private ArrayList<ModelContact> buildContactsFromMembers(List<ModelGroupMember> members, UUID groupId) {
        final ModelGroup group = dataManager.getModelGroupRepository().findById(groupId);
        final ArrayList<ModelContact> contacts = new ArrayList<>();
        if (AppUtils.ObjectUtils.isNotEmpty(members)) {
            for (ModelGroupMember member : members) {
                final ModelContact contact = new ModelContact();
                if (group != null) contact.setCompanyId(group.getCompanyId());
                contact.setName(member.getUserName());
                contact.setUserId(member.getUserId());
                contacts.add(contact);
            }
        }

        return contacts;
    }

    /**
     * Starts the first load with an empty term, which the group filter treats as matching every
     * group. Modes other than contact and group start no search.
     */
    private void searchByType(String openMode) {
        switch (openMode) {
            case "MODEL_CONTACT":
                searchContacts("");
                break;
            case "MODEL_GROUP":
                presenter.searchGroups("");
                break;
        }
    }

    /**
     * The bundle keys must match those read in restoreArguments. The group id travels as a string
     * and is parsed back to a UUID, and the raw member list is cast back to SelectedMember entries
     * on restore.
     */
    public static ForwardFragment newInstance(String openMode, String groupId,
                                              ArrayList selectedForwardedMembers, boolean selectMode, boolean dontOpenChatScreen, SearchContactPOJO searchContactPOJO) {
        final ForwardFragment fragment = new ForwardFragment();
        final Bundle args = new Bundle();
        args.putString("OPEN_MODE", openMode);
        args.putBoolean("SELECT_MODE", selectMode);
        args.putString("GROUP_ID", groupId);
        args.putSerializable("SELECTED_FORWARDED_MEMBERS", selectedForwardedMembers);
        args.putBoolean("DONT_OPEN_CHAT_SCREEN", dontOpenChatScreen);
        args.putSerializable("SEARCH_CONTACT_POJO", searchContactPOJO);
        fragment.setArguments(args);
        return fragment;
    }

    private void restoreArguments(Bundle args) {
        if (args == null) return;
        // Must be set first, because setSelectedMembers keeps only entries whose entity type
        // equals the open mode. For example, in "MODEL_GROUP" mode, passed members of type
        // "MODEL_CONTACT" are all dropped.
        setOpenMode(args.getString("OPEN_MODE"));

        setSelectMode(args.getBoolean("SELECT_MODE"));
        setSelectedMembers((ArrayList<SelectedMember>) args.getSerializable("SELECTED_FORWARDED_MEMBERS"));
        setDontOpenChatScreen(args.getBoolean("DONT_OPEN_CHAT_SCREEN"));
        setSearchContactPojo((SearchContactPOJO) args.getSerializable("SEARCH_CONTACT_POJO"));

        final String groupIdStr = args.getString("GROUP_ID");
        UUID groupId = null;
        // A blank or absent group id leaves groupId null, which skips the preselection below.
        if (AppUtils.ObjectUtils.isNotBlank(groupIdStr)) groupId = UUID.fromString(groupIdStr);
        // Nothing preselected: preselect the group's members as non-removable
        if (AppUtils.ObjectUtils.isEmpty(getSelectedMembers()) && AppUtils.ObjectUtils.isNotNull(groupId)) {
            final ArrayList<ModelContact> contacts = new ArrayList<>();
            final List<ModelGroupMember> members = dataManager.getModelGroupMemberRepository().getMembersByGroup(groupId);
            contacts.addAll(buildContactsFromMembers(members, groupId));

            // toSelectedMembers gives these rows type "MODEL_CONTACT", so setSelectedMembers keeps
            // them only when the open mode is "MODEL_CONTACT".
            final List<SelectedMember> selected = ForwardFragmentPresenter.toSelectedMembers(contacts, true);
            this.setSelectedMembers(selected);
        }
    }

    /**
     * Focus is cleared before the keyboard is hidden.
     */
    public void hideKeyboard() {
        searchEditText.clearFocus();
        ToastUtils.hideKeyboard(getContext(), searchEditText);
    }

    private void updateSearchHint() {
        switch (getOpenMode()) {
            case "MODEL_CONTACT":
                searchEditText.setHint(R.string.search_dot);
                break;
            case "MODEL_GROUP":
                searchEditText.setHint(R.string.search_dot);
                break;
            case "MODEL_ASSIGNEE_GROUP_MEMBER":
                searchEditText.setHint(R.string.search_dot);
                break;
        }
    }

    /**
     * Linear search by entity id that returns the first match's position, or -1. The counter
     * starts at -1 and is bumped before each comparison, so a match on the first element returns
     * 0.
     */
    private int indexInAllMembers(String entityId) {
        int index = -1;
        for (SelectedMember selectedMember : getAllMembers()) {
            index++;
            if (AppUtils.ObjectUtils.isEqual(selectedMember.getEntityId(), entityId)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Same position search as indexInAllMembers, run over the chip list.
     */
    private int indexInSelectedMembers(String entityId) {
        int index = -1;
        for (SelectedMember selectedMember : getSelectedMembers()) {
            index++;
            if (AppUtils.ObjectUtils.isEqual(selectedMember.getEntityId(), entityId)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Marks each result row selected when a chip has both the same entity id and the same company
     * id, and copies that chip's cannot-remove flag. It only sets these flags and never clears
     * them; then it redraws the whole list.
     */
    private void syncSelectionState() {
        for (SelectedMember e : getAllMembers()) {
            for (SelectedMember selectedMember : getSelectedMembers()) {
                if (AppUtils.ObjectUtils.isEqual(e.getEntityId(), selectedMember.getEntityId()) && AppUtils.ObjectUtils.isEqual(e.getCompanyId(), selectedMember.getCompanyId())) {
                    e.setSelected(true);
                    e.setCannotRemove(selectedMember.isCannotRemove());
                }
            }
        }
        forwardAdapter.notifyDataSetChanged();
    }

    @Override
    public RepositoryHolder getAppComponent() {
        return dataManager;
    }

    private void setupForwardRecycler() {
        forwardRecyclerView.setAdapter(forwardAdapter);
        layoutManager = new CustomLinearLayoutManager(getContext());
        forwardRecyclerView.setLayoutManager(layoutManager);
        // The empty view is hidden right away so it does not show before the first result arrives;
        // applyDiff makes it visible again.
        forwardRecyclerView.setEmptyViewWithSubtext(R.string.could_not_find_what_you_are_looking_for,
                R.drawable.no_contact_found_icon, R.string.empty_string);
        if (AppUtils.ObjectUtils.isNotNull(forwardRecyclerView.getEmptyView()))
            forwardRecyclerView.getEmptyView().setVisibility(View.GONE);

    }

    private void setupSearchListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each keystroke goes to the presenter, which debounces it. Contact mode first passes
            // through searchContacts, so offline typing never reaches the presenter.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switch (getOpenMode()) {
                    case "MODEL_GROUP":
                        presenter.searchGroups(s.toString());
                        break;
                    case "MODEL_CONTACT":
                        searchContacts(s.toString());
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupSelectedRecycler() {
        selectedMemberRecyclerView.setAdapter(selectedAdapter);
        // Horizontal and not reversed, so newly appended chips go at the right end.
        layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectedMemberRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (ForwardHost) getContext();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public String getOpenMode() {
        return openMode;
    }

    public void setOpenMode(String openMode) {
        this.openMode = openMode;
    }

    public SearchContactPOJO getSearchContactPojo() {
        return searchContactPojo;
    }

    public void setSearchContactPojo(SearchContactPOJO searchContactPojo) {
        this.searchContactPojo = searchContactPojo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        final View v = inflater.inflate(R.layout.fragment_forward, parent, false);
        ButterKnife.bind(this, v);

        // Focus goes to the search field while the soft input mode below keeps the keyboard hidden
        // when the screen opens.
        searchEditText.requestFocus();
        if (searchEditText.requestFocus()) {
            Activity window = getActivity();
            if (AppUtils.ObjectUtils.isNotNull(window))
                window.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = new RoundedCorners.RoundedOutlineProvider2();
        }
        // The lists must exist before restoreArguments runs, since setSelectedMembers clears and
        // fills the existing list rather than replacing it.
        allMembers = new ArrayList<>();
        selectedMembers = new ArrayList<>();
        contacts = new ArrayList<>();
        restoreArguments(getArguments());
        // Created after restoreArguments so the restored select mode and dontOpenChatScreen flags
        // reach the adapter.
        forwardAdapter = new ForwardAdapter(getContext(), allMembers, this, isSelectMode(), isDontOpenChatScreen());
        selectedAdapter = new SelectedMemberAdapter(getContext(), selectedMembers, this);
        setupSelectedRecycler();
        setupForwardRecycler();
        updateSearchHint();
        setupSearchListener();
        searchByType(getOpenMode());
        return v;
    }

    /**
     * Finds the cached contact whose user id string equals the row's entity id, saves it locally,
     * then opens the chat. A SQLException is only printed, and the chat does not open because the
     * open call comes after the save.
     */
    @Override
    public void onContactClicked(SelectedMember member) {
        ModelContact contact = null;
        for (ModelContact candidate : getContacts()) {
            if (AppUtils.ObjectUtils.isEqual(candidate.getUserId().toString(), member.getEntityId())) {
                contact = candidate;
                break;
            }
        }
        try {
            dataManager.getModelContactRepository().saveContact(contact);
            ScreenNavigator.openChatScreen(getContext(), contact);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMemberDeselected(SelectedMember member) {
        // Unlike removeMember, this finds the row with indexOf, which relies on SelectedMember
        // equality rather than entity id. It leaves the chip list and the host untouched.
        final int index = getAllMembers().indexOf(member);
        if (AppUtils.ObjectUtils.isNotEqual(index, -1)) {
            getAllMembers().get(index).setSelected(false);
            forwardAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void addSelected(SelectedMember member) {
        // The member is appended at the end, which is why the inserted position is size minus one.
        getSelectedMembers().add(member);
        selectedAdapter.notifyItemInserted(getSelectedMembers().size() - 1);
        host.onSelectionChanged();
    }

    @Override
    public void removeMember(SelectedMember member) {
        // Both positions are looked up by entity id before anything is removed, and either may be
        // -1 on its own.
        final int index = indexInSelectedMembers(member.getEntityId());
        final int allIndex = indexInAllMembers(member.getEntityId());
        if (AppUtils.ObjectUtils.isNotEqual(index, -1)) {
            getSelectedMembers().remove(index);
            selectedAdapter.notifyItemRemoved(index);
        }
        if (AppUtils.ObjectUtils.isNotEqual(allIndex, -1)) {
            getAllMembers().get(allIndex).setSelected(false);
            forwardAdapter.notifyItemChanged(allIndex);
        }
        // The host is notified even when the member was found in neither list.
        host.onSelectionChanged();
    }

    @Override
    public void setAllMembers(List<SelectedMember> selectedMembers) {
        // Cleared and refilled in place to keep the adapter's reference. When the search object
        // carries a company id, only rows of that company are kept: results from companies A and B
        // with company id A leave only the A rows.
        this.allMembers.clear();
        if (getSearchContactPojo() != null && getSearchContactPojo().getCompanyId() != null) {
            for (int i = 0; i < selectedMembers.size(); i++) {
                SelectedMember selectedMember = selectedMembers.get(i);
                if (selectedMember.getCompanyId().equals(getSearchContactPojo().getCompanyId())) {
                    this.allMembers.add(selectedMember);
                }
            }
        } else {
            this.allMembers.addAll(selectedMembers);
        }

    }

    @Override
    public List<SelectedMember> getAllMembers() {
        return this.allMembers;
    }

    /**
     * A null list is ignored and leaves the current chips as they are. Otherwise it replaces them
     * with the entries whose entity type equals the open mode.
     */
    public void setSelectedMembers(List<SelectedMember> selectedMembers) {
        if (AppUtils.ObjectUtils.isNull(selectedMembers)) return;
        this.selectedMembers.clear();

        for (SelectedMember e : selectedMembers) {
            if (AppUtils.ObjectUtils.isEqual(e.getEntityType(), getOpenMode()))
                this.selectedMembers.add(e);
        }
    }

    @Override
    public void onChipRemoved(SelectedMember member) {
        removeMember(member);
    }

    @Override
    public List<SelectedMember> getSelectedMembers() {
        return this.selectedMembers;
    }

    /**
     * The presenter has already swapped the new rows into allMembers, so the diff describes old to
     * new contents. The empty view is re-enabled first, and the selection flags are reapplied
     * after dispatch because the new row objects carry none from the chips.
     */
    @Override
    public void applyDiff(DiffUtil.DiffResult diffResult) {
        if (AppUtils.ObjectUtils.isNotNull(forwardRecyclerView.getEmptyView())) {
            forwardRecyclerView.getEmptyView().setVisibility(View.VISIBLE);
            forwardRecyclerView.updateEmptyState();
        }
        forwardAdapter.attachTo(diffResult);
        syncSelectionState();
        host.onSelectionChanged();
    }

    /**
     * Sorts the caller's list in place by name before copying it. This cache only serves lookups
     * in onContactClicked and does not feed the visible rows.
     */
    @Override
    public void showContacts(List<ModelContact> contacts) {
        this.contacts.clear();
        Collections.sort(contacts, new Comparator<ModelContact>() {
            @Override
            public int compare(ModelContact o1, ModelContact o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        this.contacts.addAll(contacts);

    }

    @Override
    public ViewOutlineProvider getOutlineProvider() {
        return outlineProvider;
    }

    /**
     * Returns the same provider as getOutlineProvider, so it is null below Lollipop too.
     */
    @Override
    public ViewOutlineProvider getListOutlineProvider() {
        return outlineProvider;
    }

    @Override
    public void notifyClose() {
        host.onClose();
    }

    @Override
    public void showProgress() {
        searchApiProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        searchApiProgressBar.setVisibility(View.GONE);
    }

    public boolean isDontOpenChatScreen() {
        return dontOpenChatScreen;
    }

    public void setDontOpenChatScreen(boolean dontOpenChatScreen) {
        this.dontOpenChatScreen = dontOpenChatScreen;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public List<ModelContact> getContacts() {
        return contacts;
    }
}
