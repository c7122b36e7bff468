/*
 * Chat row that binds no data: clearView and bindView are empty, so the inflated layout is shown
 * unchanged.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;

import com.callevik.android.models.ModelChat;

public class LoaderChatViewHolder<M> extends BaseChatViewHolder<ModelChat> {

    public LoaderChatViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {

    }

    @Override
    public void bindView(ModelChat item, int position, boolean reply) {

    }
}
