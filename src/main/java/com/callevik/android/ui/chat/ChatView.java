/*
 * Contract the chat list screen meets for its presenter. It covers list data and selection,
 * scrolling and visible positions, progress, shimmer and empty states, the keyboard, swipe, link
 * previews and error messages. It extends BaseView, so the chat list view can also be passed where
 * a BaseView is taken, as the presenter factories here do.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.base.BaseView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public interface ChatView extends BaseView {

	void setRefreshing(boolean b);

	/**
	 * First visible position; with getLastVisibleItemPosition it tells the caller which part of
	 * the list is on screen.
	 */
	int getFirstVisiblePosition();

	void scrollToBottom();

	void notifyDataChanged();

	void hideProgress();

	void notifyAdapterChanged();

	void runOnUi(Runnable r);

	void setUnreadCount(Integer count, boolean b);

	void showKeyboard();

	void showProgress();

	void updateActionOptions(boolean isChecked, boolean isChatFragment);

	void loadPendingChat();

	List<ModelChat> getChats();
	
	void updateChatAt(int index, ModelChat chat, boolean isUploading);

	void setChats(List<ModelChat> chatList);

	public void openGroup(UUID groupUuid);
	public void applyDiff(List<ModelChat> chats, boolean maxExceeded,
			androidx.recyclerview.widget.DiffUtil.DiffResult diffResult, boolean isNearBottom);

	void showLinkPreview(LinkPreview mLinkPreviewModel);

	int getSelectedCount();

	void clearSelection();

	void notifyItemChanged(int i);

	void removeChatAt(int position);

	void setItemSelected(int position, boolean isSelected);

	void showEmpty();

	void hideKeyboard();

	void setBackToAllVisible(boolean isVisible);

	void enableSwipe();

	void disableSwipe();

	/**
	 * Takes a string resource id.
	 */
	void showToast(int id);

	void showErrorMessage(String error);

	int getLastVisibleItemPosition();

	void clearLinkPreview();

	void showSearchingProgress();

	void showNoContactFound();

	void showNoGroupFound();

	void showGroupIdNull();

	void showFormsError();

	void showGenericError();

	void setRecipientList(ArrayList list);

	/**
	 * scrollToChat takes an index in the chat list, while scrollToItem takes an int id; both can
	 * ask for an animation.
	 */
	void scrollToChat(Integer listIndex, boolean triggerAnimation);

	void scrollToItem(int id, boolean triggerAnimation);

	void showShimmer(boolean isShow);

	void hideShimmer();

	void showMessage(int messageRes);

	void openContactChat(UUID userId);

	void showNoInternet();

	/**
	 * Called after a load by chat ids; false when the load failed.
	 */
	void onChatsLoaded(boolean loaded);

	/**
	 * The chat asked for by scrollToChatIfLoaded is not in the loaded list yet.
	 */
	void onChatNotLoaded();

	/**
	 * allowed is a boxed Boolean, so it may be null as well as true or false.
	 */
	void onFormAccessResult(Boolean allowed, boolean openOnSuccess);
}
