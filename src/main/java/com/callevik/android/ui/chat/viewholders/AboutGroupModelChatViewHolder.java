/*
 * Renders a group's description card from a chat whose text is normally a JSON template. bindView
 * parses that text with the application's shared object mapper and shows the template text. It
 * falls back to the raw text, and hides the whole row when nothing printable remains. clearView
 * undoes both the text and any hiding, so a recycled holder starts visible.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.NotificationChatTemplate;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;

/**
 * The card at the top of a group chat that shows the group's "about" text. The chat's text holds
 * a NotificationChatTemplate whose text template is that description.
 */
public class AboutGroupModelChatViewHolder extends BaseChatViewHolder<ModelChat> {

    @BindView(R.id.about_group_text_view)
    TextView aboutTextView;

    private final Context context;
    private final ChatListAdapterInterface chatListAdapter;

    public AboutGroupModelChatViewHolder(View itemView, Context context, ChatListAdapterInterface chatListAdapter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.chatListAdapter = chatListAdapter;
    }

    @Override
    public void clearView() {
        // The visibility must be reset here because bindView can leave the row GONE, and a
        // recycled holder would otherwise stay hidden for a chat that does have a description.
        aboutTextView.setText("");
        itemView.setVisibility(View.VISIBLE);
    }

    /**
     * A chat whose text can't be read as a template is shown as it is; an empty description hides
     * the card.
     */
    @Override
    public void bindView(ModelChat chat, int position, boolean showSenderName) {
        // The raw text is the fallback value. It survives only if parsing throws before the
        // template text is assigned.
        String about = chat.getText();
        try {
            NotificationChatTemplate template = ApplicationFile.getInstance().getObjectMapper()
                    .readValue(chat.getText(), NotificationChatTemplate.class);
            // A template that parses but carries no text template yields null here and so hides
            // the card, instead of falling back to the raw JSON.
            about = template.getTextTemplate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // trim() makes whitespace-only text count as empty. For example, "  " hides the card the
        // same way null does.
        if (about == null || about.trim().isEmpty()) {
            itemView.setVisibility(View.GONE);
        } else {
            aboutTextView.setText(about);
        }
    }
}
