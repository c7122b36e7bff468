/*
 * Wires each view field of a CommentSentViewHolder to its child view inside a row's root view, and
 * clears those fields again. The constructor does every lookup at once, so a layout missing any
 * listed id fails right away instead of leaving a null field. unbind may run only once per
 * binding; a second call throws because the target has already been dropped.
 */
package com.callevik.android.ui.comments.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class CommentSentViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled; unbind sets this to null, which is also how a repeated
     * unbind is detected.
     */
    private CommentSentViewHolder target;

    /**
     * source must be the inflated row layout that contains every id looked up below.
     */
    public CommentSentViewHolder_ViewBinding(CommentSentViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the requested
        // class; the quoted field name only shows up in that error message.
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
        target.commentMessageTxt = Utils.findRequiredViewAsType(source, R.id.commentMessageTxt, "field 'commentMessageTxt'", TextView.class);
        // The time field is looked up by the receivedTimeTextView id, so the sent-row layout must
        // contain a view with that id.
        target.commentTimeTxt = Utils.findRequiredViewAsType(source, R.id.receivedTimeTextView, "field 'commentTimeTxt'", TextView.class);
        target.retryImageView = Utils.findRequiredViewAsType(source, R.id.retryImageView, "field 'retryImageView'", ImageView.class);
        target.imgVwStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatus, "field 'imgVwStatus'", ImageView.class);
        target.progressImageView = Utils.findRequiredViewAsType(source, R.id.progressImageView, "field 'progressImageView'", ImageView.class);
        target.repliedCommentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.replied_comment_relative_layout, "field 'repliedCommentRelativeLayout'", RelativeLayout.class);
        target.repliedUserNameText = Utils.findRequiredViewAsType(source, R.id.repliedUserNameText, "field 'repliedUserNameText'", TextView.class);
        target.repliedCommentMessageTxt = Utils.findRequiredViewAsType(source, R.id.repliedCommentMessageTxt, "field 'repliedCommentMessageTxt'", TextView.class);
        target.commentBubbleBackground = Utils.findRequiredViewAsType(source, R.id.comment_bubble_background, "field 'commentBubbleBackground'", FrameLayout.class);
        target.outerBubbleBackground = Utils.findRequiredViewAsType(source, R.id.outer_bubbles, "field 'outerBubbleBackground'", LinearLayout.class);
        target.mUnreadDividerContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.unread_divider_container, "field 'mUnreadDividerContainerLinearLayout'", LinearLayout.class);
        target.mUnreadTextView = Utils.findRequiredViewAsType(source, R.id.unreadText, "field 'mUnreadTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Kept in a local before this.target is cleared so its fields can still be nulled below.
        CommentSentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the row views be collected even if the holder object
        // lives on.
        target.parentLayout = null;
        target.commentMessageTxt = null;
        target.commentTimeTxt = null;
        target.retryImageView = null;
        target.imgVwStatus = null;
        target.progressImageView = null;
        target.repliedCommentRelativeLayout = null;
        target.repliedUserNameText = null;
        target.repliedCommentMessageTxt = null;
        target.commentBubbleBackground = null;
        target.outerBubbleBackground = null;
        target.mUnreadDividerContainerLinearLayout = null;
        target.mUnreadTextView = null;
    }
}
