/*
 * Click handler for a workflow action on a form answer. It checks canPerform first and shows a
 * toast when permission is missing, then needs a summary and an Activity context. It then builds a
 * SubmitFormActivity request from the summary's group, form and answer ids with the action as
 * JSON, and opens it.
 */
package com.callevik.android.onClicks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.ui.form.SubmitFormActivity;

/**
 * Opens the answer of a form chat with a workflow action (audit, review, full edit or action
 * fields) applied, so the action's fields can be filled before it is submitted. Without the right
 * to perform the action, nothing opens.
 */
public class FormActionOnClickListener implements View.OnClickListener {
    private final Context context;
    private final ModelFormAnswerSummary summary;
    private final ModelChat chat;
    private final Action action;
    private final Boolean canPerform;

    public FormActionOnClickListener(Context context, ModelFormAnswerSummary summary, ModelChat chat, Action action, Boolean canPerform) {
        this.context = context;
        this.summary = summary;
        this.chat = chat;
        this.action = action;
        this.canPerform = canPerform;
    }

    @Override
    public void onClick(View v) {
        // Null counts as no permission, so only an explicit TRUE gets past this check.
        if (canPerform == null || !canPerform) {
            Toast.makeText(context, R.string.you_do_not_have_permission_to_perform_this_action, Toast.LENGTH_LONG).show();
            return;
        }
        // Opening needs an answer and an Activity to start from; without either the click does
        // nothing, and no toast is shown.
        if (summary == null || !(context instanceof Activity)) {
            return;
        }
        // A review is read; every other action (edit, audit, action fields) edits the answer
        SubmitFormActivity.SubmitFormBuilder builder = new SubmitFormActivity.SubmitFormBuilder(action.isReviewActionButton()
                ? SubmitFormActivity.FormOpenMode.READING_ANSWER : SubmitFormActivity.FormOpenMode.CREATING_ANSWER,
                (Activity) context, summary.getGroupId(), summary.getFormId());
        // The form opens with the answer id from the same summary that gave the group and form
        // ids.
        builder.setAnswerId(summary.getAnswerId());
        try {
            // The action is sent as a JSON string written by the app-wide ObjectMapper; if it
            // cannot be written, the stack trace is printed and no form opens.
            builder.setActionString(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(action));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return;
        }
        SubmitFormActivity.openForm(builder);
    }
}
