/*
 * Handles the server's reply to a first vote: the response becomes a new ModelPoll that keeps the
 * config, schema, poll id and vote of the chat's current poll and takes the holder's answers, then
 * the chat is stored and the results area is redrawn.
 */
package com.callevik.android.ui.chat.viewholders;

import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.models.ModelPoll;

class CastVoteCallback implements ResponseCallback
{
    final CastVoteClickListener clickListener;

    CastVoteCallback(CastVoteClickListener clickListener)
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
        // This needs a vote on the chat's poll, which bindView ensures by giving any poll without
        // one the holder's own ModelVote.
        updatedPoll.getVote().setAnswers(clickListener.holder.answers);
        clickListener.chat.setPoll(updatedPoll);
        clickListener.holder.mChatListAdapterInterface.getDatabaseManager().getModelChatRepository().updateChat(
                clickListener.chat);
        clickListener.holder.handleResultsVisibility(updatedPoll, clickListener.isArray);
    }
}
