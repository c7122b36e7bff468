package com.callevik.android.ui.comments.viewholders;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jobs.SendCommentJob;
import com.callevik.android.adapters.LongPressListAdapter;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.DateHelper;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.ModelComment;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.chat.viewholders.ContainerModelChatViewHolder2;
import com.callevik.android.ui.comments.CommentsAdapterListener;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.utils.date.DateFormatUtils;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class CommentSentViewHolder extends BaseViewHolder<ModelComment> {
    @BindView(R.id.imgVwStatus)
    ImageView imgVwStatus;
    @BindView(R.id.progressImageView)
    ImageView progressImageView;
    @BindView(R.id.retryImageView)
    ImageView retryImageView;
    @BindView(R.id.commentMessageTxt)
    TextView commentMessageTxt;
    @BindView(R.id.receivedTimeTextView)
    TextView commentTimeTxt;
    @BindView(R.id.replied_comment_relative_layout)
    RelativeLayout repliedCommentRelativeLayout;
    @BindView(R.id.repliedUserNameText)
    TextView repliedUserNameText;
    @BindView(R.id.repliedCommentMessageTxt)
    TextView repliedCommentMessageTxt;
    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;
    @BindView(R.id.comment_bubble_background)
    FrameLayout commentBubbleBackground;
    @BindView(R.id.outer_bubbles)
    LinearLayout outerBubbleBackground;
    @BindView(R.id.unread_divider_container)
    LinearLayout mUnreadDividerContainerLinearLayout;
    @BindView(R.id.unreadText)
    TextView mUnreadTextView;
    private final Context context;
    private final CommentsAdapterListener commentsProvider;
    private final View rootView;

    public CommentSentViewHolder(View itemView, Context context, CommentsAdapterListener commentsProvider) {
        super(itemView);
        this.rootView = itemView;
        this.context = context;
        this.commentsProvider = commentsProvider;
        ButterKnife.bind(this, itemView);
    }

    private void scheduleHighlight(final ModelComment comment) {
        if (comment.isHighlight())
            new Handler().postDelayed(() -> startHighlightAnimation(comment), 500);
    }

    private String getColorCodeForString(String text) {
        int asciiSum = 0;
        for (int i = 0, len = text.length(); i < len; i++) {
            asciiSum += Character.valueOf(text.charAt(i));
        }
        int colorPosition = (asciiSum % commentsProvider.getNameColors().length);
        return commentsProvider.getNameColors()[colorPosition];
    }

    private String getUserName(UUID userId, String phone, String name, Context context) {
        return ChatSender.getSenderName(userId, phone, name, context);
    }

    private void showOptionsMenu(final ModelComment comment) {
        ArrayList<Object> optionItemsList = new ArrayList<Object>();
        optionItemsList.add(new ChatBubbleOption(comment.getCommentId(), this.context.getString(R.string.copy)));
        if (comment.getFromUserId() != null && !comment.getFromUserId().equals(ApplicationFile.getInstance().getCurrentUser().getLoggedInUserUuid()))
            optionItemsList.add(new ChatBubbleOption(comment.getCommentId(), this.context.getString(R.string.call)));
        LongPressListAdapter optionsAdapter = new LongPressListAdapter(this.context, R.layout.tab_longpress_chatlist, optionItemsList);
        SelectionFragment.showAdapterDialog(optionsAdapter, "Option list", null, new ItemSelectListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SelectionFragment itemDialog, Object clickedItemObject) {
                ChatBubbleOption option = (ChatBubbleOption) ((ListView) adapterView).getAdapter().getItem(position);
                if (CommentSentViewHolder.this.context.getString(R.string.call).equals(option.getOptionTitle()))
                    ScreenNavigator.callPhone(CommentSentViewHolder.this.context, comment.getFromPhone());
                else if (CommentSentViewHolder.this.context.getString(R.string.copy).equals(option.getOptionTitle()))
                    ChatTextFormatter.copyToClipboard(CommentSentViewHolder.this.context, comment.getCommentText());
            }
        });
    }

    private void hideUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.GONE);
    }

    private void updateUnreadDivider(ModelComment comment, int position) {
        if (shouldShowUnreadDivider(position, comment)) {
            showUnreadDividerView();
        } else {
            hideUnreadDividerView();
        }
    }

    private void startHighlightAnimation(final ModelComment comment) {
        final ViewGroup parent = parentLayout;
        int colorFrom = context.getResources().getColor(R.color.transparent_blue);
        int colorTo = context.getResources().getColor(R.color.transparent);
        ValueAnimator bgColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        bgColorAnimation.setDuration(3000);
        bgColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                parent.setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });
        bgColorAnimation.start();
        bgColorAnimation.addListener(new HighlightAnimatorListener(comment));
    }

    private void updateUnreadCountText() {
        Long unreadCount = commentsProvider.getUnreadCount();
        if (context != null && unreadCount > 0) {
            if (unreadCount == 1)
                mUnreadTextView.setText(unreadCount + " " + context.getString(R.string.text_unread_comment));
            else
                mUnreadTextView.setText(unreadCount + " " + context.getString(R.string.text_unread_comments));
        }
    }

    private void updateStatusViews(final ModelComment comment, ImageView statusImageView, ImageView retryImageView, ImageView progressImageView) {
        if (comment.getStatus().equals("SENT")) {
            statusImageView.setVisibility(View.VISIBLE);
            progressImageView.setVisibility(View.GONE);
            retryImageView.setVisibility(View.GONE);
            retryImageView.setOnClickListener(null);
            commentBubbleBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.background_sent));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                outerBubbleBackground.setForeground(ContextCompat.getDrawable(context, R.drawable.light_ripple_purple));

        } else if (comment.getRetry()) {
            statusImageView.setVisibility(View.GONE);
            progressImageView.setVisibility(View.GONE);
            retryImageView.setVisibility(View.VISIBLE);
            retryImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment.setRetry(false);
                    ModelComment.upsert(comment, false, false);
                    ApplicationFile.getInstance().getJobManager().addJob(new SendCommentJob(comment, true));
                }
            });
            commentBubbleBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.background_error));
        } else {
            statusImageView.setVisibility(View.GONE);
            progressImageView.setVisibility(View.VISIBLE);
            retryImageView.setVisibility(View.GONE);
            retryImageView.setOnClickListener(null);
            commentBubbleBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.background_sent));
        }
    }

    private void setUserNameColor(UUID groupID, String userName, TextView repliedUserNameText) {
        String colorCode;
        if (ValidationUtils.isNotNull(groupID))
            colorCode = getColorCodeForString(userName + groupID.toString());
        else
            colorCode = getColorCodeForString(userName);
        repliedUserNameText.setTextColor(Color.parseColor(colorCode));
    }

    // The divider goes above the first unseen comment that follows a seen one
    private boolean shouldShowUnreadDivider(int position, ModelComment comment) {
        if (CommentsFragment.activeCommentsId != null && CommentsFragment.activeCommentsId.equals(comment.getCommentId())) {
            return true;
        }
        if (position == 0)
            return false;
        if (position < 0)
            return false;
        ModelComment prevComment = commentsProvider.getCommentAt(position - 1);
        if (prevComment == null)
            return false;
        boolean b = comment.isUnseen() && ValidationUtils.not(prevComment.isUnseen()) && CommentsFragment.activeCommentsId == null;
        if (b) {
            CommentsFragment.activeCommentsId = comment.getCommentId();
            return true;
        }
        return false;
    }

    private void showUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.VISIBLE);
        mUnreadTextView.setText(context.getString(R.string.text_unread_comment));
        updateUnreadCountText();
    }

    @Override
    public void clearView() {
        repliedCommentRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindView(final ModelComment comment, int position) {
        updateUnreadDivider(comment, position);
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showOptionsMenu(comment);
                return false;
            }
        });

        // Message text followed by non-breaking spaces
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 41; i++) {
            sb.append("&#160;");
        }
        sb.insert(0, ValidationUtils.isNotNull(comment.getFormattedText()) ? ChatTextFormatter.formatCommentText(comment) : comment.getCommentText());
        String messageText = sb.toString().replace("\r\n", "<br/>").replace("\n", "<br/>");
        commentMessageTxt.setText(Html.fromHtml(messageText));
        ChatTextFormatter.setupTextCopyHandler(context, commentMessageTxt, new ContainerModelChatViewHolder2.ChatActionListener() {

            @Override
            public void onAction() {
                showOptionsMenu(comment);
            }
        });

        String locTimeStamp = ValidationUtils.isNotNull(comment.getLocalTimeStamp()) ? commentsProvider.getCurrentUserId().equals(comment.getFromUserId()) ? new DateHelper().formatDateTime(new Date(comment.getLocalTimeStamp())) : new DateHelper().formatDateTime(new Date(comment.getServerTimeStamp())) :
                ValidationUtils.isNotNull(comment.getServerTimeStamp()) ? new DateHelper().formatDateTime(new Date(comment.getServerTimeStamp())) : "";
        String timeStamp = new DateHelper().formatDisplayDate(DateFormatUtils.isOlderThanYears(comment.getServerTimeStamp(), (float) 1.0), locTimeStamp);
        if (ValidationUtils.isNotEmpty(timeStamp)) {
            commentTimeTxt.setText(timeStamp);
        } else
            commentTimeTxt.setText("");
        updateStatusViews(comment, imgVwStatus, retryImageView, progressImageView);

        if (ValidationUtils.isNotNull(comment.getParentId())) {
            repliedCommentRelativeLayout.setVisibility(View.VISIBLE);
            ModelComment repliedComment = commentsProvider.getComment(comment.getParentId());
            if (ValidationUtils.isNotNull(repliedComment)) {
                String repliedSenderName = getUserName(repliedComment.getFromUserId(), repliedComment.getFromPhone(), repliedComment.getName(), context);
                repliedUserNameText.setText(repliedSenderName);
                setUserNameColor(comment.getGroupId(), repliedSenderName, repliedUserNameText);
                repliedCommentMessageTxt.setText(Html.fromHtml((repliedComment.getCommentText()).trim()));

            }

        }
        scheduleHighlight(comment);
        repliedCommentRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentsProvider.scrollToComment(comment.getParentId());
            }
        });

    }
}
