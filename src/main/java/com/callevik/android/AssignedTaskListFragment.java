/*
 * Shows tasks assigned to the current user. newInstance puts the group id and the serialized
 * member into the arguments and sets the status and group directly on the fragment. onCreate
 * copies the base presenter's state into taskListPresenter and then makes it the active presenter.
 * Chat events pass through isActiveAssignedTask, so new chats that don't qualify are ignored and
 * updated chats that no longer qualify are removed. Filtering, scrolling to a chat and the chat
 * listener are switched off.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.events.ChatCreatedEvent;
import com.callevik.android.events.ChatUpdatedEvent;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.StatusModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatListener;

import java.util.UUID;

/**
 * Chat list of tasks assigned to the current user for one status in one group. It swaps in
 * taskListPresenter and hides the composer and the down button.
 */
public class AssignedTaskListFragment extends ChatListFragment {

    AssignedTaskListPresenter taskListPresenter;
    StatusModel status;
    ModelGroup group;

    @BindArray(R.array.name_colors_array)
    String[] chatBubbleColorCodes;

    /**
     * status and group are held only on this object, not in the arguments bundle. If serializing
     * the member fails, the fragment comes back with no arguments and no status or group, and the
     * chat handlers then ignore every event because status is null.
     */
    public static AssignedTaskListFragment newInstance(ModelGroup group, UUID groupId, ModelGroupMember groupMember, StatusModel status) {

        Bundle bundle;
        AssignedTaskListFragment myFragment = new AssignedTaskListFragment();
        try {

            bundle = new Bundle();
            bundle.putSerializable("groupId", groupId);
            bundle.putString("bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupMember));
            bundle.putBoolean("open_group_chat", true);
            myFragment.setArguments(bundle);
            myFragment.status = status;
            myFragment.group = group;

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }


        return myFragment;
    }

    @Override
    public void updateDownFabVisibility() {
        // Overrides the base logic, so the down button stays hidden whatever the scroll position.
        downFabFrameLayout.setVisibility(View.GONE);
    }

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public void handleChatReceived(ChatCreatedEvent event) {
        if (event.getChat() != null && status != null) {
            if (isActiveAssignedTask(event.getChat()))
                super.handleChatReceived(event);
        }

    }

    @Override
    public void handleChatUpdated(ChatUpdatedEvent event) {
        if (event.getChat() != null && status != null) {

            // A chat that was in the list but is now finished or unassigned is removed locally
            // instead of being updated.
            if (!isActiveAssignedTask(event.getChat())) {
                taskListPresenter.deleteChat(event.getChat(), false);
                return;
            }

            super.handleChatUpdated(event);
        }
    }

    /**
     * True only when assignedToMe is TRUE and either the task status is In Progress or Not
     * Started, or the workflow status is In Progress. For example, task status Completed with
     * workflow In Progress still qualifies, while a null assignedToMe never does. It checks these
     * fixed statuses, not the fragment's own status.
     */
    public boolean isActiveAssignedTask(ModelChat modelChat) {
        return modelChat.getAssignedToMe() != null &&
                modelChat.getAssignedToMe() &&
                ((modelChat.getTaskStatus() != null && (modelChat.getTaskStatus().equals("In Progress") || modelChat.getTaskStatus().equals("Not Started")) ||
                        (modelChat.getWorkFlowStatus() != null && modelChat.getWorkFlowStatus().equals("In Progress"))));
    }

    @Override
    public void onCreate(Bundle args) {
        // Must run first, because it fills the base presenter whose values are copied below.
        // Swapping the presenter makes later base-class calls use taskListPresenter.
        super.onCreate(args);

        taskListPresenter.status = status;
        taskListPresenter.forms = getPresenter().forms;
        taskListPresenter.unreadCount = getPresenter().unreadCount;
        taskListPresenter.forms = getPresenter().forms;
        taskListPresenter.isGroupMode = getPresenter().isGroupMode;
        taskListPresenter.taskGroup = getPresenter().group;
        taskListPresenter.groupMember = getPresenter().groupMember;
        taskListPresenter.setGroup(group);

        presenter = taskListPresenter;
    }


    @Override
    public ChatListener getChatListener() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mBottomViewLinearLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public boolean isFilterAllowed() {
        return false;
    }

    public void loadInitialChats() {
    }

    @Override
    public void scrollToChat(Integer comment, boolean rootParent) {

    }

    @Override
    public RepositoryHolder getDataManager() {
        return dataManager;
    }

    @Override
    public void showEmptyState(int messageRes, int drawableRes, int descriptionRes) {
        // Ignores the given resources and always shows the no-submission message with the group
        // icon and an empty subtext.
        getChatRecyclerView().setEmptyViewWithSubtext(R.string.no_submission_yet, R.drawable.ic_group_9544, R.string.empty_string);
    }
}
