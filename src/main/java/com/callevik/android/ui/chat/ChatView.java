package com.callevik.android.ui.chat;

import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.base.BaseView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The screen-side contract for chat lists. ChatListFragment is paired with
 * ChatListPresenter<ChatView> through this type.
 */
public interface ChatView extends BaseView {

	void setRefreshing(boolean b);

	int getFirstVisiblePosition();

	void scrollToBottom();

	void refresh();

	void hideProgress();

	void unregisterAdapter();

	void runOnUi(Runnable r);

	void setUnreadCount(Integer count2, boolean b);

	void showKeyboard();

	void showProgress();

	void setLoadingState(boolean loadingState, boolean isLoadingPrevious);

	void clearList();

	List<ModelChat> getChats();
	
	void updateChatAt(int index, ModelChat chat, boolean isUploading);

	void setChats(List<ModelChat> chatList);

	public void openGroup(UUID groupUuid);
	public void applyDiff(List<ModelChat> chatList2, boolean b,
			androidx.recyclerview.widget.h_2.c result, boolean isInitialLoad);

	void showLinkPreview(LinkPreview mLinkPreviewModel);

	int getSelectedCount();

	void clearSelection();

	void notifyItemChanged(int i);

	void removeChatAt(int position);

	void setItemSelected(int position, boolean isSelected);

	void showRetry();

	void hideRetry();

	void setPendingChats(ArrayList pendingChats);

	void showEmpty();

	void hideKeyboard();

	void setEditable(boolean b);

	void enableSwipe();

	void disableSwipe();

	/**
	 * Redeclared from BaseView; it still takes a string resource id.
	 */
	@Override
	void showToast(int id);

	void showErrorMessage(String error);
}
