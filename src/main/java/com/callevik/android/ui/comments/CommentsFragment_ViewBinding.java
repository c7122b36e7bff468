/*
 * Binds the comments fragment's layout views to its fields through ButterKnife. The constructor
 * looks up each id in the source view and casts it to the field's type, throwing if a view is
 * missing or has an incompatible type. unbind later sets the same fields back to null. The
 * constructor therefore needs a view hierarchy that already contains every id, and unbind may run
 * only once per binding.
 */
package com.callevik.android.ui.comments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.widgets.ChatEditText;
import com.callevik.android.widgets.EmptyRecyclerView;

public class CommentsFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the binding as already cleared.
   */
  private CommentsFragment target;

  public CommentsFragment_ViewBinding(CommentsFragment target, View source) {
    this.target = target;

    // The quoted field name appears in the exception message when this id is missing or has the
    // wrong type.
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.popup_ed_comment, "field 'commentEditText'", ChatEditText.class);
    target.conversationCardView = Utils.findRequiredViewAsType(source, R.id.conversation_card_view, "field 'conversationCardView'", CardView.class);
    target.conversationTextView = Utils.findRequiredViewAsType(source, R.id.conversation_text_view, "field 'conversationTextView'", TextView.class);
    // Both recycler fields must be EmptyRecyclerView instances in the layout, not plain
    // RecyclerViews.
    target.commentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.comments_recycler_view, "field 'commentsRecyclerView'", EmptyRecyclerView.class);
    target.messageViewRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_message_recycler_view, "field 'messageViewRecyclerView'", EmptyRecyclerView.class);
    target.emoticonIcon = Utils.findRequiredViewAsType(source, R.id.emoticon_icon, "field 'emoticonIcon'", ImageButton.class);
    // The send button and its progress indicator are bound as LinearLayout, so the views with
    // these ids must be LinearLayouts or subclasses of it.
    target.sendCommentImageButton = Utils.findRequiredViewAsType(source, R.id.send_comment_Image_Button, "field 'sendCommentImageButton'", LinearLayout.class);
    target.sendButtonProgressBar = Utils.findRequiredViewAsType(source, R.id.send_button_progress_bar, "field 'sendButtonProgressBar'", LinearLayout.class);
    target.commentLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.comment_loading_progress_bar, "field 'commentLoadingProgressBar'", ProgressBar.class);
    target.repliedCommentLinearLayout = Utils.findRequiredViewAsType(source, R.id.replied_comment_linear_layout, "field 'repliedCommentLinearLayout'", LinearLayout.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.repliedUserNameText, "field 'userNameTextView'", TextView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.emptyTextView, "field 'emptyTextView'", TextView.class);
    target.repliedCommentMessageTxt = Utils.findRequiredViewAsType(source, R.id.repliedCommentMessageTxt, "field 'repliedCommentMessageTxt'", TextView.class);
    target.cancelReplyImageView = Utils.findRequiredViewAsType(source, R.id.cancel_reply_image, "field 'cancelReplyImageView'", ImageView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_image_view, "field 'backImageView'", ImageView.class);
    target.chatBackground = Utils.findRequiredViewAsType(source, R.id.chat_background, "field 'chatBackground'", ImageView.class);
    target.notificationImageView = Utils.findRequiredViewAsType(source, R.id.image_view_notification, "field 'notificationImageView'", ImageView.class);
    // Bound as LinearLayout, so the view with this id must be a LinearLayout whatever the field
    // name says.
    target.bottomBarParentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.bottom_bar_parent_relative_layout, "field 'bottomBarParentRelativeLayout'", LinearLayout.class);
    target.modelBackgroundRelativeLayout = Utils.findRequiredViewAsType(source, R.id.model_background, "field 'modelBackgroundRelativeLayout'", RelativeLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    // fab_down_down is bound as a FrameLayout container.
    target.downFabFrameLayout = Utils.findRequiredViewAsType(source, R.id.fab_down_down, "field 'downFabFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CommentsFragment target = this.target;
    // A second call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first is what makes any later call fail the check above.
    this.target = null;

    // Every field set in the constructor is nulled here so the fragment keeps no view references;
    // a binding added above needs a matching line here.
    target.commentEditText = null;
    target.conversationCardView = null;
    target.conversationTextView = null;
    target.commentsRecyclerView = null;
    target.messageViewRecyclerView = null;
    target.emoticonIcon = null;
    target.sendCommentImageButton = null;
    target.sendButtonProgressBar = null;
    target.commentLoadingProgressBar = null;
    target.repliedCommentLinearLayout = null;
    target.userNameTextView = null;
    target.emptyTextView = null;
    target.repliedCommentMessageTxt = null;
    target.cancelReplyImageView = null;
    target.backImageView = null;
    target.chatBackground = null;
    target.notificationImageView = null;
    target.bottomBarParentRelativeLayout = null;
    target.modelBackgroundRelativeLayout = null;
    target.nestedScrollView = null;
    target.downFabFrameLayout = null;
  }
}
