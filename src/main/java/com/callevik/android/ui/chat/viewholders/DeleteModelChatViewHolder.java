/*
 * Shows a placeholder for a deleted chat message. After the base bubble is bound, the reply,
 * recipient and comment areas are hidden, and the text says whether you or someone else deleted
 * the message. clearView blanks the text so a recycled holder shows nothing stale.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.png.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;

public class DeleteModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {
    @BindView(R.id.delete_text)
    TextView deleteText;

    private String deleteMessage;

    public DeleteModelChatViewHolder(View itemView, Context context, ChatListAdapterInterface chatListAdapterInterface) {
        super(itemView, context, chatListAdapterInterface);
    }

    @Override
    public void clearView() {
        super.clearView();
        deleteMessage = "";
        deleteText.setText("");
    }

    @Override
    public void bindView(ModelChat chat, int chatDrawableBoolInteger, boolean previousSenderSame) {
        super.bindView(chat, chatDrawableBoolInteger, previousSenderSame);
        hideReplyAndRecipientsAndCommentSection(View.GONE);
        // Own messages get three trailing non-breaking spaces (&#160;), which Html.fromHtml keeps
        // where ordinary whitespace would collapse; other messages get a single space.
        if (chat.fromSelf()) {
            deleteMessage = mContext.getString(R.string.you_deleted_this_message) +" &#160;&#160;&#160;";
            deleteText.setText(Html.fromHtml(deleteMessage));
        } else {
            deleteMessage = mContext.getString(R.string.this_message_has_been_deleted) +" ";
            deleteText.setText(Html.fromHtml(deleteMessage));
        }
    }
}
