// A small working replacement for com.fueled:snippety (which no registry here serves): builds styled text.
// Spans pushed with pushSpan cover everything appended until the matching popSpan; text appended with a
// Snippety gets that Snippety's styles.
package com.fueled.snippety.core;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

public class Truss {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Span> stack = new ArrayDeque<>();

    private static final class Span {
        final int start;
        final Object span;

        Span(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }

    public Truss append(CharSequence text) {
        builder.append(text);
        return this;
    }

    /** Appends text styled by the snippety. */
    public Truss append(CharSequence text, Snippety snippety) {
        int start = builder.length();
        builder.append(text);
        for (Object span : snippety.createSpans()) {
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Appends a snippety that needs no text of its own, such as an image: it stands on one placeholder character. */
    public Truss append(Snippety snippety) {
        return append(snippety.hasImage() ? "\uFFFC" : "", snippety);
    }

    /** Appends text styled by the snippety; the spans pushed before still cover it too. */
    public Truss appendSelectiveSnippety(CharSequence text, Snippety snippety) {
        return append(text, snippety);
    }

    public Truss pushSpan(Object span) {
        stack.push(new Span(builder.length(), span));
        return this;
    }

    public Truss popSpan() {
        Span span = stack.pop();
        builder.setSpan(span.span, span.start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** The text built so far, with every span still pushed closed at its end. */
    public CharSequence build() {
        while (!stack.isEmpty()) {
            popSpan();
        }
        return builder;
    }
}
