/*
 * Binds a comment from someone else into a row. bindView fills the sender name and picks its
 * colour by hashing the name, optionally with the group id. It turns newlines into HTML breaks,
 * picks a timestamp and, when the parent comment is known to the listener, shows a tappable quote
 * of it. A comment flagged for highlight gets a delayed three-second background fade, and its flag
 * is then cleared on an IO thread. The listener supplies the colour palette, looks up parent
 * comments and scrolls the list.
 */
package com.callevik.android.ui.comments.viewholders;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.DateHelper;
import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.comments.CommentsAdapterListener;
import com.callevik.android.widgets.viewholder.BaseViewHolder;
import com.png.android.R;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.UUID;

/**
 * A comment from another user: the sender's name in a colour picked from the name, the text, the
 * time, and the comment it replies to (a tap there scrolls to it).
 */
public class CommentReceivedViewHolder extends BaseViewHolder<ModelComment> {

    private final Context context;
    private final CommentsAdapterListener commentsProvider;
    private final RelativeLayout parentLayout;
    private final TextView senderNameText;
    private final TextView commentMessageTxt;
    private final TextView commentTimeTxt;
    private final RelativeLayout repliedCommentRelativeLayout;
    private final TextView repliedUserNameText;
    private final TextView repliedCommentMessageTxt;

    public CommentReceivedViewHolder(View itemView, Context context, CommentsAdapterListener commentsProvider) {
        super(itemView);
        this.context = context;
        this.commentsProvider = commentsProvider;
        parentLayout = itemView.findViewById(R.id.parent_layout);
        senderNameText = itemView.findViewById(R.id.user_name_text_view);
        commentMessageTxt = itemView.findViewById(R.id.commentMessageTxt);
        commentTimeTxt = itemView.findViewById(R.id.receivedTimeTextView);
        repliedCommentRelativeLayout = itemView.findViewById(R.id.replied_comment_relative_layout);
        repliedUserNameText = itemView.findViewById(R.id.repliedUserNameText);
        repliedCommentMessageTxt = itemView.findViewById(R.id.repliedCommentMessageTxt);
    }

    /**
     * The palette index is the sum of the char codes modulo the palette size. For example, "Al"
     * gives 65 + 108 = 173, which is index 3 of a five-colour palette. The same text always gets
     * the same colour. An empty palette would divide by zero, and each entry must be a colour
     * string that Color.parseColor accepts.
     */
    private int getColorForName(String text) {
        String[] colors = commentsProvider.getNameColors();
        int asciiSum = 0;
        for (int i = 0; i < text.length(); i++) {
            asciiSum += text.charAt(i);
        }
        return Color.parseColor(colors[asciiSum % colors.length]);
    }

    private String getSenderName(ModelComment comment) {
        return ChatSender.getSenderName(comment.getFromUserId(), comment.getFromPhone(), comment.getName(), context);
    }

    @Override
    public void clearView() {
        // The reply block starts hidden because bindView shows it only when the parent comment is
        // found. Without this, a recycled row could keep another comment's quote.
        repliedCommentRelativeLayout.setVisibility(View.GONE);
        senderNameText.setText("");
        commentMessageTxt.setText("");
        commentTimeTxt.setText("");
    }

    @Override
    public void bindView(final ModelComment comment, int position) {
        String senderName = getSenderName(comment);
        senderNameText.setText(senderName);
        // The group id is appended to the name before hashing, so the same person can get
        // different colours in different groups but keeps one colour within a group.
        senderNameText.setTextColor(getColorForName(comment.getGroupId() != null ? senderName + comment.getGroupId() : senderName));

        // Formatted text goes through the formatter; otherwise the plain text is used. Either way
        // it must be non-null for the replace calls below.
        String text = comment.getFormattedText() != null ? ChatTextFormatter.formatCommentText(comment) : comment.getCommentText();
        // Html.fromHtml collapses raw newlines, so they become explicit breaks. "\r\n" is replaced
        // first so that a Windows line ending gives one break, not a leftover "\r" plus a break.
        commentMessageTxt.setText(Html.fromHtml(text.replace("\r\n", "<br/>").replace("\n", "<br/>")));

        // The server time is preferred and the local time is the fallback. When both are null the
        // time label is left empty instead of showing an epoch date.
        Long time = comment.getServerTimeStamp() != null ? comment.getServerTimeStamp() : comment.getLocalTimeStamp();
        commentTimeTxt.setText(time != null ? new DateHelper().formatTime(new Date(time)) : "");

        // The id is final because the click listener below captures it.
        final UUID parentId = comment.getParentId();
        if (parentId != null) {
            // When the parent is not available from the listener, the reply block stays hidden as
            // clearView left it.
            ModelComment repliedComment = commentsProvider.getComment(parentId);
            if (repliedComment != null) {
                repliedCommentRelativeLayout.setVisibility(View.VISIBLE);
                String repliedSenderName = getSenderName(repliedComment);
                repliedUserNameText.setText(repliedSenderName);
                // The replier's group id is used for the quoted sender too, so the quoted name
                // gets the same colour that person has in this group.
                repliedUserNameText.setTextColor(getColorForName(comment.getGroupId() != null ? repliedSenderName + comment.getGroupId() : repliedSenderName));
                // Only the quote's plain text is trimmed and rendered. Its newlines are not
                // converted the way the main message's are.
                repliedCommentMessageTxt.setText(Html.fromHtml(repliedComment.getCommentText().trim()));
                repliedCommentRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commentsProvider.scrollToComment(parentId);
                    }
                });
            }
        }

        if (comment.isHighlight()) {
            // The handler is tied to the looper of the thread running bindView. The 500 ms delay
            // lets the row settle on screen before the fade starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startHighlightAnimation(comment);
                }
            }, 500);
        }
    }

    /** Fades the row from the highlight colour, then clears the comment's highlight flag. */
    private void startHighlightAnimation(final ModelComment comment) {
        int colorFrom = context.getResources().getColor(R.color.transparent_blue);
        int colorTo = context.getResources().getColor(R.color.transparent);
        // ArgbEvaluator blends each colour channel separately, so the 3000 ms fade passes through
        // the in-between colours.
        ValueAnimator animation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        animation.setDuration(3000);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                parentLayout.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        animation.start();
        // Clearing the flag is fire-and-forget on an IO thread. Its result is ignored, and
        // failures are only printed.
        Observable.just(comment).map(ReceivedCommentHighlightClearer.INSTANCE)
                .subscribeOn(Schedulers.io())
                .subscribe(updated -> {
                }, throwable -> ((Throwable) throwable).printStackTrace());
    }
}
