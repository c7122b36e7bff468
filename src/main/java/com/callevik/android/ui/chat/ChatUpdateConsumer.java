/*
 * Receives updateChatInList's result on the UI scheduler. If a view is attached, it posts a
 * ChatUpdateRunnable carrying the updated chat, with the scrollToBottom flag as refresh.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.models.ModelChat;
import com.callevik.android.utils.ObjectUtils;

import io.reactivex.functions.Consumer;

class ChatUpdateConsumer implements Consumer<ChatListPresenter.UpdateResult> {
    final ChatListPresenter presenter;
    final ModelChat chat;
    final boolean refresh;

    ChatUpdateConsumer(ChatListPresenter presenter, ModelChat chat, boolean refresh) {
        this.presenter = presenter;
        this.chat = chat;
        this.refresh = refresh;
    }

    @Override
    public void accept(ChatListPresenter.UpdateResult result) {
        if (ObjectUtils.isNotNull(presenter.getMvpView())) {
            ((ChatView) presenter.getMvpView()).runOnUi(new ChatUpdateRunnable(this, result));
        }
    }
}
