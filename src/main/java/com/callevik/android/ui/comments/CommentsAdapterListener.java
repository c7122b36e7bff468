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
     * Takes a single comment id, despite the plural parameter name.
     */
    void deleteComment(UUID commentIds);

    String[] getNameColors();
}
