/*
 * Handles the reply to a form-forward request: the chat repository is told the forwarded answer's
 * chat was forwarded, then the forward screen is finished.
 */
package com.callevik.android.ui.groups;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.repository.RepositoryHolder;

class FormForwardCallback implements ResponseCallback {
    final FormItemClickListener listener;

    FormForwardCallback(FormItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute(SPResult response) {
        RepositoryHolder.Companion.getInstance().getModelChatRepository().handleForwardedChat(listener.message.formAnswerSummary.getChatId());
        listener.message.finish();
    }
}
