package com.callevik.android.ui.comments.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.callevik.android.models.ModelComment;

import io.reactivex.l;

class HighlightAnimatorListener extends AnimatorListenerAdapter {
    final ModelComment comment;

    HighlightAnimatorListener(ModelComment comment) {
        this.comment = comment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        l.s(this.comment).t(SentCommentHighlightClearer.INSTANCE).F(io.reactivex.z.a.c()).C(modelComment -> {

        }, throwable -> throwable.printStackTrace());

    }
}
