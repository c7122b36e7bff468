/*
 * Sends a first vote when the cast button is tapped: an empty selection only shows a toast,
 * otherwise the holder's payload is posted with a progress message and CastVoteCallback handles
 * the reply.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.Toast;

import com.png.android.R;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.models.ModelChat;

class CastVoteClickListener implements View.OnClickListener
{
    final PollModelChatViewHolder holder;
    final boolean isArray;
    final ModelChat chat;

    CastVoteClickListener(PollModelChatViewHolder holder, ModelChat chat, boolean isArray)
    {
        this.holder = holder;
        this.chat = chat;
        this.isArray = isArray;
    }

    @Override
    public void onClick(View view)
    {
        // isSelectionEmpty reads the holder's answers map, which showOptions creates during
        // bindView, so the row must be bound before this can run.
        if (holder.isSelectionEmpty())
        {
            Toast.makeText(holder.mContext, R.string.please_chhose_an_option_to_cast_your_vote,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        final retrofit2.Call<SPResult> caller = ApiClient.getRetrofit().create(ChatApi2.class)
                .postPollVote(holder.buildVotePayload(chat));
        ApiClient.enqueueWithProgress(caller, holder.mContext.getResources().getString(R.string
                        .Loading_please_wait), new CastVoteCallback(this));
    }
}
