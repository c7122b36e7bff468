package com.callevik.android.ui.comments;

import com.callevik.android.models.ModelComment;

import java.util.UUID;

/**
 * Callbacks the adapter and its view holders use to reach the fragment.
 */
public interface CommentsAdapterListener {
    Long getConversationId();

    ModelComment getCommentAt(int position);

    UUID getCurrentUserId();

    ModelComment getComment(UUID commentId);

    void scrollToComment(UUID commentId);

    /**
     * Takes a single comment id.
     */
    void onCommentAction(UUID commentId);

    /** The number of comments the user has not seen yet. */
    Long getUnreadCount();

    String[] getNameColors();
}
