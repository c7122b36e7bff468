/*
 * Turns a comment's highlight flag off once its highlight animation ends, running that update on
 * the RxJava io scheduler through SentCommentHighlightClearer.
 */
package com.callevik.android.ui.comments.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.callevik.android.models.ModelComment;

import io.reactivex.Observable;

class HighlightAnimatorListener extends AnimatorListenerAdapter {
    final ModelComment comment;

    HighlightAnimatorListener(ModelComment comment) {
        this.comment = comment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The emitted comment is ignored; only errors are handled, by printing their stack trace.
        Observable.just(this.comment).map(SentCommentHighlightClearer.INSTANCE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(modelComment -> {

        }, throwable -> ((Throwable) throwable).printStackTrace());

    }
}
