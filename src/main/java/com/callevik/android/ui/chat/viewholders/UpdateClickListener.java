/*
 * Lets the user change an existing vote, keeping track of its step in the holder's editMode flag,
 * which starts true. The editing step hides the results, clears the selection, rebuilds and
 * enables the options, and relabels the update button with the cast-vote text. The submitting step
 * refuses an empty selection with a toast; otherwise it sends the holder's payload to the update
 * endpoint and leaves the reply to UpdateCallback.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.Toast;

import com.png.android.R;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelSchemaProperty;

class UpdateClickListener implements View.OnClickListener
{
    final PollModelChatViewHolder holder;
    final ModelSchemaProperty property;
    final boolean isArray;
    final ModelChat chat;

    UpdateClickListener(PollModelChatViewHolder holder, ModelSchemaProperty property,
                        boolean isArray, ModelChat chat)
    {
        this.holder = holder;
        this.property = property;
        this.isArray = isArray;
        this.chat = chat;
    }

    @Override
    public void onClick(View view)
    {
        // The first click reopens the options for editing, the next one submits the changed vote
        if (holder.editMode)
        {
            holder.updateButton.setText(PollModelChatViewHolder.castVoteLabel);
            holder.latestResults.setVisibility(View.GONE);
            holder.pollResultLayout.setVisibility(View.GONE);
            holder.propertyLayout.setVisibility(View.VISIBLE);
            holder.radioGroup.setVisibility(View.VISIBLE);
            holder.mMultiSelectLinearLayout.setVisibility(View.VISIBLE);
            // resetSelections runs before showOptions, so the rebuilt checkbox form picks up the
            // fresh empty list from answers instead of the old choices.
            holder.resetSelections();
            holder.showOptions(property, isArray);
            holder.setOptionsEnabled(true, isArray);
            holder.editMode = false;
        }
        else
        {
            if (holder.isSelectionEmpty())
            {
                Toast.makeText(holder.mContext, R.string
                        .please_chhose_an_option_to_cast_your_vote, Toast.LENGTH_SHORT).show();
                return;
            }
            // editMode is set back before the request goes out, so whatever the reply, the next
            // click opens the editor again.
            holder.editMode = true;
            final retrofit2.Call<SPResult> caller = ApiClient.getRetrofit().create(ChatApi2.class)
                    .updatePollVote(holder.buildVotePayload(chat));
            ApiClient.enqueueWithProgress(caller,
                    holder.mContext.getString(R.string.Loading_please_wait),
                    new UpdateCallback(this));
        }
    }
}
