package com.callevik.android.ui.form.action;

import com.callevik.android.api.AssigneeSelectListener;

/**
 * Submits the action with the entered remark when modifying status.
 */
class RemarkSubmitCallback implements AssigneeSelectListener {
    /**
     * Reads context, action and chat from the listener when the remark is submitted.
     */
    final ActionClickListener listener;

    RemarkSubmitCallback(ActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String comment) {
        // The entered comment becomes the remark; submitAction skips it only if it is null.
        ActionButtons.submitAction(listener.context, listener.action, listener.chat, comment);
    }
}
