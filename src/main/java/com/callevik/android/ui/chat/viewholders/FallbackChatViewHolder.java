/*
 * Shows a fixed update prompt inside a chat row. The prompt text and the click handlers are set
 * once in the constructor, and each bind only runs the base binding and hides the reply section.
 * Tapping the row or its update label calls NavigationUtils.openAppUpdate.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.utils.NavigationUtils;

public class FallbackChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    TextView updateMessage;

    public FallbackChatViewHolder(View itemView, Context context, ChatListAdapterInterface chatListInterface) {
        super(itemView, context, chatListInterface);
        updateMessage = itemView.findViewById(R.id.update_message);
        // The first 13 characters of the prompt are made bold and red. The string resource must be
        // at least 13 characters long, or setSpan throws IndexOutOfBoundsException.
        SpannableString content = new SpannableString(context.getString(R.string.Older_Version));
        content.setSpan(new StyleSpan(Typeface.BOLD), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(Color.RED), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        updateMessage.setText(content);
        // The whole row and the update label get the same handler, so a tap on either one leads to
        // the same update call.
        itemView.findViewById(R.id.linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.openAppUpdate(mContext);
            }
        });

        itemView.findViewById(R.id.update_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.openAppUpdate(mContext);
            }
        });
    }

    @Override
    public void clearView() {
        super.clearView();
    }

    @Override
    public void bindView(ModelChat item, int position, boolean reply) {
        super.bindView(item, position, reply);
        // The reply section is hidden on every bind, after the base binding has run.
        hideShowReplySectionAndHandleBubbleWidth(View.GONE);
    }
}
