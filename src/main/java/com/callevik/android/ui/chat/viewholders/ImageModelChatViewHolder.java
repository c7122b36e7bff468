/*
 * Binds a chat message whose first media entry is an image or GIF. bindView stamps that entry with
 * the chat's local timestamp and sender and hands it to MediaTransferManager. It then rounds the
 * image corners and wires the long press. Finally it styles the caption and time overlay,
 * depending on whether a caption exists and on the message status. The media-interface getters
 * read the chat stored by bindView, so they need a prior bind.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.png.android.R;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.widgets.RoundedCorners.RoundedOutlineProvider;

import java.util.UUID;

public class ImageModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> implements BaseMediaInterface {

    @BindView(R.id.image_view)
    ImageView imgview;
    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;
    @BindView(R.id.date_time_text_view)
    TextView captionTextView, chatTimeBubbleTextView;
    @BindView(R.id.chat_time_bubble_background)
    LinearLayout gifView, chatTimeBubbleBackground;
    @BindView(R.id.imgVwStatus)
    ImageView chatImageBubbleStatus;

    private View mImageViewGroup;
    private ModelChat modelChat;


    public ImageModelChatViewHolder(View itemView, Context context, ChatListAdapterInterface chatListAdapterInterface) {
        super(itemView, context, chatListAdapterInterface);
    }

    /**
     * Both resets run only when captionTextView is bound; the caption is emptied and hidden so a
     * recycled holder does not show the previous message's text.
     */
    @Override
    public void clearView() {
        super.clearView();
        if (captionTextView != null) {
            captionTextView.setText("");
            captionTextView.setVisibility(View.GONE);
            downloadProgressBar.setDownloading(false);
        }
    }

    /**
     * Returns null only for a null list; it needs bindView to have set modelChat and a non-empty
     * list.
     */
    @Override
    public MediaAnswer getMediaAnswer() {
        if (modelChat.getMedia() != null) {
            return modelChat.getMedia().get(0);
        }
        return null;
    }

    @Override
    public String getName() {
        return mSenderNameTextView.getText().toString();
    }

    @Override
    public String getUniqueId() {
        return modelChat.getChatId().toString();
    }

    @Override
    public void bindView(final ModelChat chat, int position, boolean isSelected) {
        super.bindView(chat, position, isSelected);
        modelChat = chat;
        MediaAnswer answer = chat.getMedia().get(0);
        // Any exception during media binding, such as a null content type reaching contains, is
        // printed and swallowed, so the corner, long-press and caption setup below still run.
        try {
            if (chat.getLocalTimestamp() != null) {
                answer.setClientTimestamp(chat.getLocalTimestamp());
            }
            if (ObjectUtils.isNotEmpty(chat.getFromUserId()))
                answer.setSenderId(chat.getFromUserId());
            UUID userId = ObjectUtils.isNotEmpty(mChatListAdapterInterface.getCurrentUser()) ?
                    mChatListAdapterInterface.getCurrentUser().getUserId() : null;
            // Substring match: "image/gif" goes to bindMediaInList with gifView, while
            // "image/jpeg" goes to bindMediaSingle.
            if (answer.getContentType().contains("gif")) {
                MediaTransferManager.getInstance().bindMediaInList(chat, answer, downloadProgressBar, imgview,
                        gifView, chat.getGroupId(), userId, null, null, false);
            } else {
                // The GIF container is hidden here for non-GIF content; in the GIF branch its
                // visibility is left to bindMediaInList.
                gifView.setVisibility(View.GONE);
                MediaTransferManager.getInstance().bindMediaSingle(chat, answer, downloadProgressBar, imgview,
                        chat.getGroupId(), userId, null, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rounded clipping is applied only on API 21 and later, where outline clipping exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgview.setOutlineProvider(new RoundedOutlineProvider(0, 10, 0));
            imgview.setClipToOutline(true);
        }

        setUpLongPressListener(imgview, chat);

        // Formatted chat text takes priority and the caption is the fallback, but visibility below
        // still depends on the caption alone.
        String formattedText;
        if (ObjectUtils.isNotEmpty(chat.getFormattedText())) {
            formattedText = ChatTextFormatter.formatChatText(chat);

        } else {
            formattedText = answer.getCaption();
        }
        // With a caption, the time overlay loses its background and uses the primary text colour
        // and accent status colour.
        if (ObjectUtils.isNotBlank(answer.getCaption())) {
            chatTimeBubbleBackground.setBackground(null);
            chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
            chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.colorAccent));
            captionTextView.setVisibility(View.VISIBLE);
            formattedText = formattedText.trim();
            // Trailing HTML non-breaking spaces survive Html.fromHtml, so the trimmed caption
            // keeps this blank tail.
            formattedText += "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160";
            captionTextView.setText(Html.fromHtml(formattedText));

        } else {
            captionTextView.setVisibility(View.GONE);
            // Without a caption, the SUBMISSION_FAILED status, matched in any letter case, gets a
            // bare overlay in the toolbar text colour. Every other status gets the time-bubble
            // background with white text and icon.
            if ("SUBMISSION_FAILED".equalsIgnoreCase(chat.getStatus())) {
                chatTimeBubbleBackground.setBackground(null);
                chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.toolbarTextColor));
                chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.colorAccent));
            } else {

                chatTimeBubbleBackground.setBackground(mContext.getResources().getDrawable(R.drawable.background_chat_bubble_time));
                chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.white));
            }
        }
        // A long press on the caption opens the same options as the image, through
        // performLongClickAndShowOptions.
        ChatTextFormatter.setupTextCopyHandler(mContext, captionTextView, new ChatActionListener() {
            @Override
            public void onAction() {
                performLongClickAndShowOptions(chat);
            }

        });
    }

}
