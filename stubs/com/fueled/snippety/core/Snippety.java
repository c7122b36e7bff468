// A small working replacement for com.fueled:snippety (which no registry here serves): a set of text
// styles (colour, link, inline image) that Truss applies to the text appended with it.
package com.fueled.snippety.core;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import java.util.ArrayList;
import java.util.List;

public class Snippety {

    /** Makes a new span each time, since one span object can mark only one range. */
    interface SpanFactory {
        Object create();
    }

    private final List<SpanFactory> spans = new ArrayList<>();
    private Drawable image;

    /** An image shown in place of the text, aligned to the bottom of the line. */
    public Snippety image(Drawable drawable) {
        return image(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
    }

    /** An image shown in place of the text, with DynamicDrawableSpan's vertical alignment. */
    public Snippety image(final Drawable drawable, final int verticalAlignment) {
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        image = drawable;
        spans.add(new SpanFactory() {
            @Override
            public Object create() {
                return new ImageSpan(drawable, verticalAlignment);
            }
        });
        return this;
    }

    public Snippety textColor(final int color) {
        spans.add(new SpanFactory() {
            @Override
            public Object create() {
                return new ForegroundColorSpan(color);
            }
        });
        return this;
    }

    /** Makes the text a link that opens the URL. */
    public Snippety url(final String url) {
        spans.add(new SpanFactory() {
            @Override
            public Object create() {
                return new URLSpan(url);
            }
        });
        return this;
    }

    boolean hasImage() {
        return image != null;
    }

    List<Object> createSpans() {
        List<Object> created = new ArrayList<>();
        for (SpanFactory factory : spans) {
            created.add(factory.create());
        }
        return created;
    }
}
