/*
 * Stateless RxJava mapping function that switches a comment's highlight flag off and passes the
 * same object on, shared through the single INSTANCE.
 */
package com.callevik.android.ui.comments.viewholders;

import com.callevik.android.models.ModelComment;

import io.reactivex.functions.Function;

public final class ReceivedCommentHighlightClearer implements Function {
    public static final ReceivedCommentHighlightClearer INSTANCE;

    private ReceivedCommentHighlightClearer() {}

    @Override
    public final Object apply(Object o) {
        // Any input that is not a ModelComment throws ClassCastException here.
        ModelComment modelComment = (ModelComment) o;
        modelComment.setHighlight(false);
        return modelComment;
    }

    static {
        INSTANCE = new ReceivedCommentHighlightClearer();
    }
}
