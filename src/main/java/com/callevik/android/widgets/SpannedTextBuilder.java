/*
 * Builds styled text by opening spans at the current end and closing them innermost first, as a
 * stack.
 */
package com.callevik.android.widgets;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

public class SpannedTextBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<SpanMarker> spanStack = new ArrayDeque<>();

    public SpannedTextBuilder append(String text) {
        builder.append(text);
        return this;
    }

    public CharSequence build() {
        // Closes any spans still open at the final length.
        while (!spanStack.isEmpty()) {
            popSpan();
        }
        return builder;
    }

    public SpannedTextBuilder popSpan() {
        // Popping with no open span throws NoSuchElementException.
        SpanMarker span = spanStack.removeLast();
        // The span covers start to the current end: appending "a", pushing, then appending "bc"
        // gives the range 1 to 3.
        builder.setSpan(span.span, span.start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannedTextBuilder pushSpan(Object span) {
        spanStack.addLast(new SpanMarker(builder.length(), span));
        return this;
    }

    private static final class SpanMarker {
        final int start;
        final Object span;

        public SpanMarker(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }
}
