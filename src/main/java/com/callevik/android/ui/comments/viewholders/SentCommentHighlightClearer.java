/*
 * Stateless RxJava mapping function, used by HighlightAnimatorListener, that switches a comment's
 * highlight off and returns that same comment.
 */
package com.callevik.android.ui.comments.viewholders;

import com.callevik.android.models.ModelComment;

import io.reactivex.functions.Function;

public final class SentCommentHighlightClearer implements Function {
    public static final SentCommentHighlightClearer INSTANCE;

    private SentCommentHighlightClearer() {}

    @Override
    public final Object apply(Object o) {
        // The cast fails with ClassCastException when the stream emits anything but a
        // ModelComment.
        ModelComment modelComment = (ModelComment) o;
        modelComment.setHighlight(false);
        return modelComment;
    }

    static {
        INSTANCE = new SentCommentHighlightClearer();
    }
}
