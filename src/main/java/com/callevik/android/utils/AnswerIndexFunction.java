/*
 * Casts each item to ModelFormAnswer, indexes it through LuceneSearchUtil.indexFormAnswer and
 * returns the same object, so the stream keeps its items; INSTANCE is the one shared instance.
 */
package com.callevik.android.utils;

import com.callevik.android.models.ModelFormAnswer;

import io.reactivex.functions.Function;

public final class AnswerIndexFunction implements Function {

    public static final AnswerIndexFunction INSTANCE = new AnswerIndexFunction();

    private AnswerIndexFunction() {
    }

    @Override
    public final Object apply(Object o) {
        ModelFormAnswer answer = (ModelFormAnswer) o;
        LuceneSearchUtil.indexFormAnswer(answer);
        return answer;
    }
}
