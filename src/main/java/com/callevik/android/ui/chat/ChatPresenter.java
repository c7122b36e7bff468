/*
 * Besides lookups for the selected contact or group, the current member and the repository holder,
 * it hands out shared reactive pieces: a CompositeDisposable for subscriptions and a
 * PublishSubject carrying search query strings. observeChatPosition gives an Observable of a
 * chat's list position by its id. The other methods route single-chat actions, such as reply,
 * resend, removing a member and opening a profile, back to the host.
 */
package com.callevik.android.ui.chat;

import android.content.Context;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.widgets.EmptyRecyclerView;

import io.reactivex.subjects.PublishSubject;

import java.util.UUID;

/**
 * Accessors and callbacks that chat list components need from their host, and the actions they
 * ask it to take on a single chat.
 */
public interface ChatPresenter {

	ModelContact getSelectedContact();

	ModelGroup getSelectedGroup();

	io.reactivex.disposables.CompositeDisposable getDisposables();

	ChatListener getChatListener();

	PublishSubject<String> getSearchQuerySubject();

	ModelGroupMember getCurrentUserMember();

	RepositoryHolder getDataManager();

	EmptyRecyclerView getChatRecyclerView();

	io.reactivex.Observable<Integer> observeChatPosition(UUID chatId);

	void loadChatById(UUID chatId);

	void replyToChat(ModelChat chat);

	void resendChat(ModelChat chat);

	void onFormAnswerDeleteRequested(ModelChat chat);

	Context getHostContext();

	void onRemoveMember(UUID userId, UUID groupId, UUID groupMemberId);

	String[] getChatBubbleColors();

	void openUserProfile(UUID userId);
}
