/*
 * Receives the remark typed for a TASK action and queues the action. The action value takes the
 * action's value and type plus the remark, the chat gets the action and QUEUED status, and the
 * chat is saved and then sent. A SubmitFormActivity host is finished afterwards. Context, action
 * and chat are read from the ActionClickListener that created this callback.
 */
package com.callevik.android.ui.form.action;

import com.callevik.android.api.AssigneeSelectListener;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.models.ActionValue;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.SubmitFormActivity;

/**
 * Callback for task-related remarks which constructs an ActionValue
 * and queues it via ChatSender.
 */
class TaskRemarkCallback implements AssigneeSelectListener {
    final ActionClickListener listener;

    TaskRemarkCallback(ActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String comment) {
        ActionValue requestValueActionType = new ActionValue();
        requestValueActionType.setValue(listener.action.getValue());
        requestValueActionType.setRemark(comment);
        requestValueActionType.setActionType(listener.action.getActionType());
        listener.chat.setActionValue(requestValueActionType);
        listener.chat.setAction(listener.action);
        listener.chat.setStatus("QUEUED");
        RepositoryHolder.Companion.getOrCreate().getModelChatRepository().save(listener.chat);
        ChatSender.sendChat(listener.chat, false);
        if (listener.context instanceof SubmitFormActivity) {
            ((SubmitFormActivity) listener.context).finish();
        }
    }
}
