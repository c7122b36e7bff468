/*
 * Wraps a FormBoundListener as an untyped RxJava Function. Each item is cast to ModelChat and
 * handed to onFormChatBound, then returned unchanged so the stream keeps the same chat.
 */
package com.callevik.android.ui.chat.viewholders;

import com.callevik.android.models.ModelChat;

import io.reactivex.functions.Function;

public final /* synthetic */ class FormChatMapper implements Function {
    public final FormModelChatViewHolder.FormBoundListener listener;

    public FormChatMapper(FormModelChatViewHolder.FormBoundListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object apply(Object obj) {
        FormModelChatViewHolder.FormBoundListener listener = this.listener;
        ModelChat chat = (ModelChat) obj;
        listener.onFormChatBound(chat);
        return chat;
    }
}
