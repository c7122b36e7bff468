/*
 * Connects the shared chat-bubble views of ContainerModelChatViewHolder2 to its fields and loads
 * its action label strings. The constructor looks up twenty-three views in the item view and reads
 * eleven strings from that view's resources. The three subclass binders here each call this
 * constructor first and only then bind their own extra views. unbind reverses only the view
 * lookups and runs as the last step of each subclass unbind, after the subclass has cleared its
 * own fields. One binder object can be unbound once.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

/**
 * Implementing Unbinder lets callers release all bound view references through a single unbind
 * call.
 */
public class ContainerModelChatViewHolder2_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private ContainerModelChatViewHolder2 target;

  public ContainerModelChatViewHolder2_ViewBinding(ContainerModelChatViewHolder2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, quoting the field name in the error. Any layout used with this holder must
    // therefore contain every id below, including the reply, status and retry views.
    target.mUnreadTextView = Utils.findRequiredViewAsType(source, R.id.unreadText, "field 'mUnreadTextView'", TextView.class);
    target.mUnreadDividerContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.unread_divider_container, "field 'mUnreadDividerContainerLinearLayout'", LinearLayout.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'mDateTextView'", TextView.class);
    target.mDateDividerContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.date_divider_container, "field 'mDateDividerContainerLinearLayout'", LinearLayout.class);
    target.mDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'mDateTimeTextView'", TextView.class);
    target.mSenderNameTextView = Utils.findRequiredViewAsType(source, R.id.sender_name_text_view, "field 'mSenderNameTextView'", TextView.class);
    target.bubbleBackground = Utils.findRequiredViewAsType(source, R.id.bubble_background, "field 'bubbleBackground'", FrameLayout.class);
    target.outerBubbleBackground = Utils.findRequiredViewAsType(source, R.id.outer_bubble, "field 'outerBubbleBackground'", LinearLayout.class);
    target.dotTextViewWithSenderName = Utils.findRequiredViewAsType(source, R.id.dotTextViewWithSenderName, "field 'dotTextViewWithSenderName'", TextView.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", LinearLayout.class);
    target.mBroadcastLinearLayout = Utils.findRequiredViewAsType(source, R.id.broadcast_layout, "field 'mBroadcastLinearLayout'", RelativeLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", RelativeLayout.class);
    target.downloadProgressViewForRepliedMedia = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'downloadProgressViewForRepliedMedia'", DownloadProgressView.class);
    // The reply layout is kept as a plain View, so any view type is accepted for this id.
    target.chatReplyLayout = Utils.findRequiredView(source, R.id.chat_reply_layout, "field 'chatReplyLayout'");
    target.replyChatImageView = Utils.findRequiredViewAsType(source, R.id.reply_chat_image_view, "field 'replyChatImageView'", ImageView.class);
    target.repliedUserNameText = Utils.findRequiredViewAsType(source, R.id.repliedUserNameText, "field 'repliedUserNameText'", TextView.class);
    target.repliedCommentMessageTxt = Utils.findRequiredViewAsType(source, R.id.repliedCommentMessageTxt, "field 'repliedCommentMessageTxt'", TextView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.comment_text_view, "field 'commentTextView'", TextView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'errorTextView'", TextView.class);
    target.retryImageView = Utils.findRequiredViewAsType(source, R.id.retryImageView, "field 'retryImageView'", ImageView.class);
    target.imgVwStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatus, "field 'imgVwStatus'", ImageView.class);
    target.progressImageView = Utils.findRequiredViewAsType(source, R.id.progressImageView, "field 'progressImageView'", ImageView.class);
    target.recipientTextView = Utils.findRequiredViewAsType(source, R.id.recipient_text_view, "field 'recipientTextView'", TextView.class);

    // Strings are read from the item view's context, so they follow that context's locale and
    // configuration at bind time.
    Resources res = source.getContext().getResources();
    // These label fields are filled once per binding and, unlike the views, are not cleared in
    // unbind.
    target.DELETE_FOR_EVERYONE = res.getString(R.string.delete_for_everyone);
    target.SHARE = res.getString(R.string.share);
    target.FORWARD = res.getString(R.string.forward);
    target.COPY = res.getString(R.string.copy);
    target.COMMENT = res.getString(R.string.comment);
    target.REPLY = res.getString(R.string.reply);
    target.STOP = res.getString(R.string.stop);
    target.CALL = res.getString(R.string.call);
    target.SHOW_ALL_RECIPIENTS = res.getString(R.string.show_all_recipients);
    target.SHOW_ALL_VOTES = res.getString(R.string.show_all_votes);
    target.ENTITY_STATUS = res.getString(R.string.chat_status);
  }

  @Override
  public void unbind() {
    ContainerModelChatViewHolder2 target = this.target;
    // A second unbind call throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the holder's references to the item view hierarchy.
    target.mUnreadTextView = null;
    target.mUnreadDividerContainerLinearLayout = null;
    target.mDateTextView = null;
    target.mDateDividerContainerLinearLayout = null;
    target.mDateTimeTextView = null;
    target.mSenderNameTextView = null;
    target.bubbleBackground = null;
    target.outerBubbleBackground = null;
    target.dotTextViewWithSenderName = null;
    target.mContainerLayout = null;
    target.mBroadcastLinearLayout = null;
    target.headerLayout = null;
    target.downloadProgressViewForRepliedMedia = null;
    target.chatReplyLayout = null;
    target.replyChatImageView = null;
    target.repliedUserNameText = null;
    target.repliedCommentMessageTxt = null;
    target.commentTextView = null;
    target.errorTextView = null;
    target.retryImageView = null;
    target.imgVwStatus = null;
    target.progressImageView = null;
    target.recipientTextView = null;
  }
}
