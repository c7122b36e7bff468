package com.callevik.android.ui.chat;

import android.content.Context;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.widgets.EmptyRecyclerView;

import io.reactivex.subjects.a;

import java.util.UUID;

/**
 * Accessors and callbacks that chat list components need from their host. The onChat methods
 * report an action taken on a single chat.
 */
public interface ChatPresenter {

	ModelContact getContact();

	ModelGroup getGroup();

	io.reactivex.disposables.a getDisposables();

	ChatListener getActionListener();

	a<String> getTitleStream();

	ModelGroupMember getMemberSelf();

	RepositoryHolder getDataManager();

	EmptyRecyclerView getChatRecyclerView();

	io.reactivex.l<Integer> getMessageCount(UUID linkUUID);

	void onChatDeleted(UUID chatToDelete);

	void onChatShared(ModelChat modelChat);

	void onChatCopied(ModelChat item);

	void onChatForwarded(ModelChat modelChat);

	Context getViewContext();

	void onChatOpened(UUID fromContactUUID, UUID fromGroupUUID,
			UUID chatIdToOpen);

	String[] getPermissions();
}
