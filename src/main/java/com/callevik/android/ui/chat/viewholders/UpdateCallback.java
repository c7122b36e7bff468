/*
 * Handles the reply to a changed vote the same way as a first vote: the response becomes the
 * chat's poll, keeping the old poll's config, schema, id and vote with the holder's answers. It is
 * stored, the results area is redrawn, and the update button is relabelled.
 */
package com.callevik.android.ui.chat.viewholders;

import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.models.ModelPoll;

class UpdateCallback implements ResponseCallback
{
    final UpdateClickListener clickListener;

    UpdateCallback(UpdateClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void execute(SPResult result)
    {
        ModelPoll updatedPoll = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(),
                ModelPoll.class);
        updatedPoll.setConfig(clickListener.chat.getPoll().getConfig());
        updatedPoll.setSchema(clickListener.chat.getPoll().getSchema());
        updatedPoll.setPollId(clickListener.chat.getPoll().getPollId());
        updatedPoll.setVote(clickListener.chat.getPoll().getVote());
        updatedPoll.getVote().setAnswers(clickListener.holder.answers);
        clickListener.chat.setPoll(updatedPoll);
        clickListener.holder.mChatListAdapterInterface.getDatabaseManager().getModelChatRepository().updateChat(
                clickListener.chat);
        clickListener.holder.handleResultsVisibility(updatedPoll, clickListener.isArray);
        // The button got the cast-vote text when editing began, so its label is set back once the
        // reply has been handled.
        clickListener.holder.updateButton.setText("Update");
    }
}
