/*
 * Contract through which chat view holders reach their list. They read the conversation (group,
 * current member, current user, self id) and shared services: repositories, a CompositeDisposable,
 * date formatting, bubble colour codes, a name map and a String PublishSubject. They also change
 * the list and selection through it, by adding, removing or moving chats, toggling selection mode
 * and marking single chats selected.
 */
package com.callevik.android.ui.chat.callbacks;

import com.callevik.android.helpers.DateHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ChatListener;
import com.callevik.android.widgets.EmptyRecyclerView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * What the chat view holders ask of the list that shows them: the chats, the selection, the
 * conversation and the screen's services.
 */
public interface ChatListAdapterInterface {

	ModelContact getCurrentUser();

	ModelGroup getGroup();

	ModelGroupMember getCurrentMember();

	UUID getSelfUserId();

	RepositoryHolder getDatabaseManager();

	CompositeDisposable getDisposables();

	EmptyRecyclerView getRecyclerView();

	DateHelper getDateHelper();

	String[] getChatBubbleColorCodes();

	HashMap<String, String> getNameMap();

	PublishSubject<String> getTextSubject();

	/**
	 * Returns an Observable rather than a number, so holders subscribe to it; getDisposables
	 * offers a CompositeDisposable to collect such subscriptions.
	 */
	Observable<Integer> getUnreadCount(UUID chatId);

	ChatListener getChatListener();

	ModelChat getChatAt(int index);

	List<ModelChat> getChatList();

	void addChat(ModelChat modelChat);

	/**
	 * Removal goes by UUID, so a holder needs only the chat id, not the model instance.
	 */
	void removeChatById(UUID chatId);

	/**
	 * Takes the moved chat's id plus two further ids; it is the call a form-bubble tap makes in
	 * picker mode.
	 */
	void moveChat(UUID chatId, UUID fromId, UUID toId);

	ArrayList<ModelChat> getSelectedChats();

	void setChatSelected(ModelChat modelChat, boolean selected);

	void setSelectionMode(boolean selectionMode);

	boolean isSelectionModeActive();

	boolean isSelectionAllowed();

	/**
	 * True when a tap on a form bubble picks that submission (moveChat) instead of opening it.
	 */
	boolean isFormPickerMode();

	void showUserProfile(UUID userId);

	void openReply(ModelChat modelChat);

	void retrySendingChat(ModelChat modelChat);
}
