/*
 * Shows a chat message that carries a video. bindView lets the container parent bind the shared
 * row and stores the chat. It then fills the processing or size label, copies timestamp and sender
 * onto the first media entry, and passes that entry with the progress view and both image views to
 * MediaTransferManager. The media entry's caption then decides caption visibility and time-bubble
 * styling. getMediaAnswer and getUniqueId read the stored chat, so they need a prior bindView.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.RoundedCorners.RoundedOutlineProvider;

import java.util.UUID;

public class VideoModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> implements BaseMediaInterface {
    ImageButton cancelProgressButton;
    @BindView(R.id.imgVwStatus)
    ImageView chatImageBubbleStatus;
    @BindView(R.id.chat_time_bubble_background)
    LinearLayout chatTimeBubbleBackground;
    @BindView(R.id.date_time_text_view)
    TextView chatTimeBubbleTextView;
    @BindView(R.id.image_view)
    ImageView imgview;
    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;
    @BindView(R.id.layout_chat_video_play)
    ImageView playImageView;
    @BindView(R.id.caption_text_view)
    TextView captionTextView;
    @BindView(R.id.video_size_text_view)
    TextView videoSizeTextView;
    @BindView(R.id.videoView)
    ImageView videoView;
    @BindView(R.id.videoProcessingTextView)
    TextView videoProcessingTextView;
    private View mVideoViewGroup;
    private ModelChat modelChat;
    RelativeLayout imageVideoChatView;

    public VideoModelChatViewHolder(View videoViewGroup, Context ctx, ChatListAdapterInterface chatListAdapterInterface) {
        super(videoViewGroup, ctx, chatListAdapterInterface);
    }

    @Override
    public void clearView() {
        // Parent cleanup runs first. The progress view then leaves downloading mode and the
        // caption is hidden, so a recycled row shows none until the next bind sets one.
        super.clearView();
        downloadProgressBar.setDownloading(false);
        captionTextView.setVisibility(View.GONE);
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        // Null when the chat has no media list; otherwise the first entry.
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

    /**
     * bind the view to display the video
     */
    @Override
    public void bindView(ModelChat modelChat, int position, boolean isSelected) {
        super.bindView(modelChat, position, isSelected);
        this.modelChat = modelChat;
        // Only the first media entry is used; the list must be non-null and non-empty here.
        MediaAnswer videoAnswer = modelChat.getMedia().get(0);
        // isCompressing returns a Boolean, so null is checked before unboxing and is treated like
        // false, which shows the size label.
        if (videoAnswer.isCompressing() != null && videoAnswer.isCompressing()) {
            videoProcessingTextView.setVisibility(View.VISIBLE);
            videoSizeTextView.setVisibility(View.GONE);
        } else {
            videoProcessingTextView.setVisibility(View.GONE);
            videoSizeTextView.setVisibility(View.VISIBLE);
            videoSizeTextView.setText(videoAnswer.getDisplaySize());
        }

        // setOutlineProvider and setClipToOutline exist from API 21, so older devices show the
        // thumbnail without rounded clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgview.setOutlineProvider(new RoundedOutlineProvider(0, 10, 0));
            imgview.setClipToOutline(true);
        }

        // Timestamp and sender are copied onto the media entry before bindMediaGallery below
        // receives that entry. A null source value leaves the entry's existing value in place.
        if (modelChat.getLocalTimestamp() != null) {
            videoAnswer.setClientTimestamp(modelChat.getLocalTimestamp());
        }
        if (ValidationUtils.isNotNull(modelChat.getFromUserId())) {
            videoAnswer.setSenderId(modelChat.getFromUserId());
        }
        // Null when the adapter has no current user.
        UUID userId = ValidationUtils.isNotNull(mChatListAdapterInterface.getCurrentUser()) ? mChatListAdapterInterface.getCurrentUser().getUserId() : null;
        MediaTransferManager.getInstance().bindMediaGallery(modelChat, videoAnswer, downloadProgressBar,imgview, videoView, modelChat.getGroupId(), userId, null, null);
        setUpLongPressListener(imgview, modelChat);
        String videoCaption;
        if (ValidationUtils.isNotNull(modelChat.getFormattedText())) {
            videoCaption = ChatTextFormatter.formatChatText(modelChat);
        } else {
            videoCaption = videoAnswer.getCaption();
        }
        // The branch depends on the media entry's caption alone. For example, with formatted chat
        // text but an empty media caption, the caption view stays hidden.
        if (ValidationUtils.isNotEmpty(videoAnswer.getCaption())) {
            chatTimeBubbleBackground.setBackground(null);
            chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
            chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.colorAccent));
            captionTextView.setVisibility(View.VISIBLE);
            // Trims the caption and appends a run of HTML non-breaking-space entities.
            // Html.fromHtml turns these into spaces that are kept at the end of the line instead
            // of being collapsed.
            videoCaption = videoCaption.trim().concat("&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160");
            captionTextView.setText(Html.fromHtml(videoCaption));
        } else {
            captionTextView.setVisibility(View.GONE);
            // With no caption, a status matching SUBMISSION_FAILED in any letter case gets no
            // bubble background and the toolbar text colour. Any other status gets the bubble
            // drawable with white text and a white icon.
            if ("SUBMISSION_FAILED".equalsIgnoreCase(modelChat.getStatus())) {
                chatTimeBubbleBackground.setBackground(null);
                chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.toolbarTextColor));
                chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.colorAccent));
            } else {
                chatTimeBubbleBackground.setBackground(mContext.getResources().getDrawable(R.drawable.background_chat_bubble_time));
                chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.white));
            }
        }
        // Registers the caption view with ChatTextFormatter, using a listener that opens the
        // long-press options for the chat passed to this call.
        ChatTextFormatter.setupTextCopyHandler(mContext, captionTextView, new ChatActionListener() {
            @Override
            public void onAction() {
                performLongClickAndShowOptions(modelChat);
            }
        });
    }
}
