/*
 * Asks the user to confirm deleting a form and, on yes, removes it either locally or through a
 * background job, depending on the chat's state. The form and chat are given at construction;
 * performClick triggers the same confirmation without a view.
 */
package com.callevik.android.onClicks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.JobDeleteForm;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.repository.RepositoryHolder;

import java.sql.SQLException;

public class DeleteFormClickListener implements View.OnClickListener {
    ModelFormAnswerSummary form;
    Context context;
    ModelChat chat;

    public DeleteFormClickListener(ModelFormAnswerSummary form, ModelChat chat, Context context) {
        this.form = form;
        this.context = context;
        this.chat = chat;
    }
    public  void performClick(){
        // onClick does not read its view argument, so null is passed.
        onClick(null);
    }
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled with the back key, so the user must choose yes or no.
        builder.setTitle(R.string.would_you_like_to_delete_this_form).setMessage(null).setCancelable(false).setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d("deleting", "deleting");

                        boolean failed = ModelChat.isInSubmissionFailedState(chat);
                        boolean isDraft = ModelChat.isInDraftState(chat);
                        // The local delete runs when the chat is failed, a draft, or not sent; the
                        // job queue is used only for a sent chat that is neither failed nor a
                        // draft. For example, a sent chat that failed submission is deleted
                        // locally.
                        boolean isSent = ModelChat.isInSentState(chat);
                        // delete form or delete draft before submission
                        if (failed || isDraft || !isSent) {
                            Log.d("deleting", "deleting without job queue");
                            // delete local data before form submission
                            try {
                                // An SQLException here is printed and not rethrown.
                                RepositoryHolder.Companion.getOrCreate().getModelChatRepository().delete(chat);

                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Log.d("deleting", "deleting with job queue");
                            // delete form using job queue
                            ApplicationFile.getInstance().getPrimaryJobManager().addJob(new JobDeleteForm(form, chat));
                        }
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener()

                {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }
}
