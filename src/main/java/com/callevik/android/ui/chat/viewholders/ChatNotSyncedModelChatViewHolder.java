/*
 * Shows a chat row whose content isn't on the device yet. The container holder draws the common
 * bubble, and this holder hides the reply, recipients and comment section and shows a fixed "not
 * downloaded" message instead.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;

/**
 * A chat whose content is not on the device yet: the bubble shows the common parts and a line
 * saying so.
 */
public class ChatNotSyncedModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    // Bound by ChatNotSyncedModelChatViewHolder_ViewBinding.
    TextView downloadTextView;

    public ChatNotSyncedModelChatViewHolder(View itemView, Context context, ChatListAdapterInterface chatListAdapterInterface) {
        super(itemView, context, chatListAdapterInterface);
    }

    @Override
    public void clearView() {
        super.clearView();
        // The container is cleared first, then this holder's own text.
        downloadTextView.setText("");
    }

    @Override
    public void bindView(ModelChat chat, int position, boolean showSenderName) {
        super.bindView(chat, position, showSenderName);
        // The call is made after super.bindView so that the container's own showing of these
        // sections is overridden for an unsynced chat.
        hideReplyAndRecipientsAndCommentSection(View.GONE);
        downloadTextView.setText(mContext.getString(R.string.media_not_downloaded));
    }
}
