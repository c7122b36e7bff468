/*
 * Shows a task's submissions in the group chat list. It reuses ChatListFragment but hides its
 * bottom bar and down button, turns off filtering, does nothing on reload, returns no chat
 * listener and uses a fixed no-submission empty state. newInstance passes the group, member, task
 * and status. onCreate restores the task and status from JSON when the fields are empty, copies
 * group state from the parent presenter onto the injected CreatedTaskInstancesPresenter, and makes
 * that presenter the active one.
 */
package com.callevik.android.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.StatusModel;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.util.UUID;

public class TaskChatFragment extends ChatListFragment {

	@Override
	protected void injectComponent(FragmentComponent component) {
		component.inject(this);
	}

	/**
	 * Filled by TaskChatFragmentInjector; onCreate dereferences it, so it must be set first.
	 */
	CreatedTaskInstancesPresenter taskPresenter;
	ModelTask task;
	StatusModel status;

	/**
	 * task and status are kept in fields and also stored as JSON in the bundle. The group id and
	 * member go in the bundle. If
	 * serializing the member fails, the bundle is never attached and task and status stay unset.
	 */
	public static TaskChatFragment newInstance(UUID groupUuid,
			ModelGroupMember memberSelf, ModelTask task, StatusModel status) {
		TaskChatFragment chatListFragment = new TaskChatFragment();
		Bundle args = new Bundle();
		try {
			args.putSerializable("groupId", groupUuid);
			args.putString(
					"bundleModelGroupMember",
					ApplicationFile.getInstance().getObjectMapper()
							.writeValueAsString(memberSelf));
			args.putBoolean("open_group_chat", true);
			chatListFragment.setArguments(args);
			chatListFragment.task = task;
			chatListFragment.status = status;
			args.putString("bundleModelTask", ApplicationFile.getInstance().getObjectMapper()
					.writeValueAsString(task));
			args.putString("bundleStatusModel", ApplicationFile.getInstance().getObjectMapper()
					.writeValueAsString(status));
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return chatListFragment;
	}

	@Override
	public void onCreate(Bundle arguments) {
		super.onCreate(arguments);
		Bundle args = getArguments();
		if (args != null) {
			try {
				// Values already set by newInstance win. After the system makes the fragment again
				// these fields are null, and the JSON copies restore them. Both reads share one
				// try, so a bad task string also leaves status unread.
				if (task == null && args.containsKey("bundleModelTask")) {
					task = ApplicationFile.getInstance().getObjectMapper()
							.readValue(args.getString("bundleModelTask"), ModelTask.class);
				}
				if (status == null && args.containsKey("bundleStatusModel")) {
					status = ApplicationFile.getInstance().getObjectMapper()
							.readValue(args.getString("bundleStatusModel"), StatusModel.class);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Copies what the parent's presenter holds after super.onCreate, such as forms, group,
		// member and unread count, then assigns the task presenter to presenter.
		taskPresenter.status = this.status;
		taskPresenter.task = this.task;
		taskPresenter.forms = getPresenter().forms;
		taskPresenter.unreadCount = getPresenter().unreadCount;
		taskPresenter.forms = getPresenter().forms;
		taskPresenter.isGroupMode = getPresenter().isGroupMode;
		taskPresenter.group = getPresenter().group;

		taskPresenter.groupMember = getPresenter().groupMember;

		presenter = taskPresenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Runs after super.onCreateView, so the bottom layout already exists when it is hidden.
		mBottomViewLinearLayout.setVisibility(View.GONE);

		return view;
	}

	@Override
	public boolean isFilterAllowed() {
		return false;
	}

	@Override
	public void updateDownFabVisibility() {
		// Hidden on every call, whatever the scroll position.
		downFabFrameLayout.setVisibility(View.GONE);
	}

	@Override
	public RepositoryHolder getDataManager() {
		return dataManager;
	}

	/**
	 * Ignores its arguments and always shows the fixed no-submission text and icon.
	 */
	@Override
	public void showEmptyState(int title, int message, int btnText) {
		getChatRecyclerView().setEmptyViewWithSubtext(
				R.string.no_submission_yet, R.drawable.ic_group_9535,
				R.string.empty_string);
	}

	@Override
	public void reloadChats() {
	}

	@Override
	public ChatListener getChatListener() {
		// Returns null, so task chats give callers no chat listener.
		return null;
	}
}
