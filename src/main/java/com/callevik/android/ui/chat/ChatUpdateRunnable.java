/*
 * Applies an updateChatInList result on the UI thread. A chat missing from the list is sent again
 * through addOrUpdateChat. Otherwise the full diff is applied only when the chat's index moved,
 * and the row at its new position is always rebound.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.utils.ObjectUtils;

class ChatUpdateRunnable implements Runnable{
    final ChatUpdateConsumer consumer;
    final ChatListPresenter.UpdateResult result;

    ChatUpdateRunnable(ChatUpdateConsumer chatUpdateConsumer, ChatListPresenter.UpdateResult result) {
        consumer = chatUpdateConsumer;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.needsRefresh) {
            consumer.presenter.addOrUpdateChat(consumer.chat, consumer.refresh);
            return;
        }
        // Same rule as addOrUpdateChat: the position lies past the last visible row and within
        // five of the end.
        boolean isLastVisiblePosition = ObjectUtils.isNotNull(consumer.presenter.getMvpView()) && result.position > ((ChatView) consumer.presenter.getMvpView()).getLastVisibleItemPosition() && result.position + 5 > consumer.presenter.chats.size();
        if (ObjectUtils.isNotNull(consumer.presenter.getMvpView())) {
            if (result.updateList) {
                ((ChatView) consumer.presenter.getMvpView()).applyDiff(consumer.presenter.chats, consumer.refresh, result.diffResult, isLastVisiblePosition);
            }
            ((ChatView) consumer.presenter.getMvpView()).updateChatAt(result.position, consumer.chat, isLastVisiblePosition);
        }
    }

}
