/*
 * Wraps a ChatBoundListener as an untyped RxJava Function. Each item is cast to ModelChat and
 * reported through onChatBound, then the same object is passed downstream unchanged, so it can sit
 * inside a map step.
 */
package com.callevik.android.ui.chat.viewholders;

import com.callevik.android.models.ModelChat;

import io.reactivex.functions.Function;

public final /* synthetic */ class ChatBindMapper implements Function {
    public final ContainerModelChatViewHolder2.ChatBoundListener listener;

    public ChatBindMapper(ContainerModelChatViewHolder2.ChatBoundListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object apply(Object obj) {
        ContainerModelChatViewHolder2.ChatBoundListener listener = this.listener;
        ModelChat chat = (ModelChat) obj;
        listener.onChatBound(chat);
        return chat;
    }
}
