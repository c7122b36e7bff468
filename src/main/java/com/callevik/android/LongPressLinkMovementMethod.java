/*
 * Turns touches on a TextView's links into clicks and long clicks that caller-supplied listeners
 * can handle first. On each touch it finds the ClickableSpan under the finger and highlights it
 * with a background span and selection. It also posts a delayed runnable that fires after the
 * system long-press timeout. Releasing on the same span before that timeout dispatches a click; a
 * listener that returns false lets the span's own onClick run. The fields pressedSpan,
 * longPressTriggered, longPressHighlighted and longPressRunnable carry one gesture's state across
 * events until resetState clears it.
 */
package com.callevik.android;

import android.graphics.RectF;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.png.android.R;

/**
 * Link movement method that lets callers handle link clicks and long clicks
 * on a TextView themselves.
 */
public class LongPressLinkMovementMethod extends LinkMovementMethod {
    /**
     * Reused rectangle for the bounds of the touched line, so no new object is allocated on each
     * touch event.
     */
    private final RectF tempBounds = new RectF();
    private OnLinkClickListener linkClickListener;
    private OnLinkLongClickListener longClickListener;
    /**
     * The long-press task currently posted on the widget, or null when none is pending.
     */
    private LongPressRunnable longPressRunnable;
    /**
     * True while a BackgroundColorSpan highlight is applied. At most one highlight is shown at a
     * time.
     */
    private boolean longPressHighlighted;
    /**
     * Set when the long-press callback fires. It blocks the click on ACTION_UP and any highlight
     * change on ACTION_MOVE until resetState runs.
     */
    private boolean longPressTriggered;
    /**
     * The span under the finger at ACTION_DOWN. Later events in the gesture are compared against
     * it.
     */
    private ClickableSpan pressedSpan;
    private static LongPressLinkMovementMethod sInstance;

    /**
     * hashCode of the last widget that sent a touch event. It is used to clear the auto-link mask
     * once for each newly seen view.
     */
    private int lastViewHash;

    protected LongPressLinkMovementMethod() {
    }

    /**
     * Attaches the movement method to a text view and, unless the mask is -2,
     * linkifies its text.
     */
    private static void linkifyView(int linkifyMask, LongPressLinkMovementMethod method, TextView view) {
        view.setMovementMethod(method);
        if (linkifyMask != -2) {
            Linkify.addLinks(view, linkifyMask);
            // Links are colored with the app's Blue600 color, read from the application resources.
            view.setLinkTextColor(ApplicationFile
                    .getInstance()
                    .getResources()
                    .getColor(R.color.Blue600));
        }
    }

    /**
     * Returns to the idle state after ACTION_UP or ACTION_CANCEL by clearing the flags, the
     * pressed span, the highlight and any pending long press.
     */
    private void resetState(TextView widget) {
        longPressTriggered = false;
        pressedSpan = null;
        removeHighlight(widget);
        cancelLongPress(widget);
    }

    /**
     * Creates one new instance, attaches it to every given view and returns it so the caller can
     * set listeners. All those views share its touch state.
     */
    public static LongPressLinkMovementMethod linkify(int linkifyMask, TextView... views) {
        LongPressLinkMovementMethod instance = LongPressLinkMovementMethod.newInstance();

        for (TextView view : views) {
            linkifyView(linkifyMask, instance, view);
        }

        return instance;
    }

    public static LongPressLinkMovementMethod newInstance() {
        return new LongPressLinkMovementMethod();
    }

    /**
     * The click listener gets the link's URL or text first. If there is no listener, or it returns
     * false, the span's own onClick runs.
     */
    protected void dispatchClick(TextView widget, ClickableSpan span) {
        LinkSpanInfo info = LinkSpanInfo.fromSpan(widget, span);

        if (linkClickListener == null || !linkClickListener.onLinkClick(widget, info.getUrl())) {
            info.getSpan().onClick(widget);
        }
    }

    /**
     * Uses the same fallback as dispatchClick: a long-click listener that returns false lets the
     * span handle the press as a plain click.
     */
    protected void dispatchLongClick(TextView widget, ClickableSpan span) {
        LinkSpanInfo info = LinkSpanInfo.fromSpan(widget, span);

        if (longClickListener == null || !longClickListener.onLinkLongClick(widget, info.getUrl())) {
            info.getSpan().onClick(widget);
        }
    }

    /**
     * Maps the touch point to a text offset and returns the first ClickableSpan covering that
     * offset, or null if there is none.
     */
    protected ClickableSpan findClickableSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates. For example, a touch at x=120 with 20
        // px of total left padding and scrollX 0 gives x=100 inside the text layout.
        x -= widget.getTotalPaddingLeft();

        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();

        int line = layout.getLineForVertical(y);

        int off = layout.getOffsetForHorizontal(line, x);

        tempBounds.left = layout.getLineLeft(line);
        tempBounds.top = layout.getLineTop(line);

        tempBounds.right = tempBounds.left + layout.getLineWidth(line);
        tempBounds.bottom = layout.getLineBottom(line);

        // getOffsetForHorizontal snaps to the nearest offset, so without checking the line's drawn
        // bounds, a tap in blank space past the end of a short line would hit a link at that
        // line's end.
        if (tempBounds.contains(x, y)) {
            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);

            for (Object obj : spans) {
                if (obj instanceof ClickableSpan) {
                    return (ClickableSpan) obj;
                }
            }
        }

        return null;
    }

    protected void highlightSpan(TextView widget, ClickableSpan span, Spannable buffer) {
        // An existing highlight is kept; a new one is applied only after removeHighlight has run.
        if (longPressHighlighted) {
            return;
        }

        longPressHighlighted = true;

        int spanStart = buffer.getSpanStart(span);
        int spanEnd = buffer.getSpanEnd(span);

        BackgroundColorSpan highlightSpan = new BackgroundColorSpan(widget.getHighlightColor());

        buffer.setSpan(highlightSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The span object is stored in the view tag so removeHighlight can find and remove exactly
        // this span.
        widget.setTag(R.id.long_press_textview_id, highlightSpan);

        // The span's range is also selected, so it shows as selected as well as colored.
        Selection.setSelection(buffer, spanStart, spanEnd);
    }

    protected void cancelLongPress(TextView widget) {
        if (longPressRunnable != null) {
            widget.removeCallbacks(longPressRunnable);
            // Nulling the field makes a second cancel do nothing.
            longPressRunnable = null;
        }
    }

    protected void removeHighlight(TextView widget) {
        if (!longPressHighlighted) {
            return;
        }

        longPressHighlighted = false;

        // The cast relies on the widget text being Spannable, as it is for the buffer passed to
        // onTouchEvent.
        Spannable buffer = (Spannable) widget.getText();

        BackgroundColorSpan highlightSpan = (BackgroundColorSpan) widget.getTag(R.id.long_press_textview_id);

        buffer.removeSpan(highlightSpan);

        Selection.removeSelection(buffer);
    }

    public LongPressLinkMovementMethod setOnLongClickListener(OnLinkLongClickListener listener) {
        if (this == sInstance) {
            throw new UnsupportedOperationException(
                    "Setting a long-click listener on the instance returned by " +
                            "getInstance() is not supported to avoid memory leaks. Please use " +
                            "newInstance() or any of the linkify() methods instead.");
        }

        // Returns this so the call can be chained after linkify or newInstance.
        longClickListener = listener;
        return this;
    }

    public LongPressLinkMovementMethod setOnLinkClickListener(OnLinkClickListener listener) {
        if (this == sInstance) {
            throw new UnsupportedOperationException(
                    "Setting a click listener on the instance returned by getInstance() is not supported "
                            + "to avoid memory leaks. Please use newInstance() or any of the linkify() methods instead.");
        }

        linkClickListener = listener;
        return this;
    }

    protected void scheduleLongPress(TextView widget, LongPressRunnable.Callback callback) {
        // Replaces the field with a fresh runnable. cancelLongPress removes only the runnable
        // stored here.
        longPressRunnable = new LongPressRunnable();

        longPressRunnable.setCallback(callback);

        // Fires after the system long-press timeout unless it is first cancelled by moving off the
        // span, ACTION_UP or ACTION_CANCEL.
        widget.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // A different widget (compared by hashCode) is now sending events. setAutoLinkMask(0)
        // stops the view's own auto-linking from running again on later setText calls.
        if (lastViewHash != widget.hashCode()) {
            lastViewHash = widget.hashCode();

            widget.setAutoLinkMask(0);
        }

        final ClickableSpan span = findClickableSpan(widget, buffer, event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // pressedSpan changes only on ACTION_DOWN, so onSpan below tells whether the gesture
            // began on a link.
            pressedSpan = span;
        }

        final boolean onSpan = (pressedSpan != null);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (span != null) {
                    highlightSpan(widget, span, buffer);
                }

                // The long press is scheduled even when the press is not on a link, so a
                // long-click listener also hears about long presses on plain text.
                scheduleLongPress(widget, new LongPressRunnable.Callback() {
                    @Override
                    public void onLongPress() {
                        // On a span with a long-click listener the span is reported,
                        // otherwise the listener gets an empty url.
                        if (onSpan && longClickListener != null) {
                            longPressTriggered = true;

                            widget.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                            removeHighlight(widget);

                            dispatchLongClick(widget, span);
                        } else {
                            longPressTriggered = true;

                            if (longClickListener != null) {
                                longClickListener.onLinkLongClick(widget, "");
                            }
                        }
                    }
                });

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (span != pressedSpan) {
                    // User dragged off the pressed span: cancel the pending long press.
                    cancelLongPress(widget);
                }

                // Once a long press has fired, the highlight is left as the callback set it.
                if (!longPressTriggered) {
                    if (span != null) {
                        highlightSpan(widget, span, buffer);
                    } else {
                        removeHighlight(widget);
                    }
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture clears all state and is not consumed.
                resetState(widget);

                return false;
            }

            case MotionEvent.ACTION_UP: {
                // A click needs three things: no long press has fired, the gesture began on a
                // span, and the finger lifts on that same span. For example, pressing link A and
                // releasing on link B dispatches nothing.
                if (!longPressTriggered && onSpan && span == pressedSpan) {
                    dispatchClick(widget, span);
                }

                resetState(widget);

                break;
            }

            default: {
                // Other actions, such as extra pointers, are passed on untouched.
                return false;
            }
        }

        // Only gestures that started on a link are consumed, so touches on plain text still reach
        // the view's other handlers.
        return onSpan;
    }

    public interface OnLinkClickListener {
        /**
         * Return true to consume the click; return false to let the span's onClick run.
         */
        boolean onLinkClick(TextView widget, String url);
    }

    public interface OnLinkLongClickListener {
        /**
         * Follows the same convention for long clicks. The url is empty when the press was not on
         * a link.
         */
        boolean onLinkLongClick(TextView widget, String url);
    }

    protected static class LinkSpanInfo {
        private ClickableSpan span;
        private String url;

        protected LinkSpanInfo(ClickableSpan span, String url) {
            this.span = span;
            this.url = url;
        }

        protected static LinkSpanInfo fromSpan(TextView widget, ClickableSpan span) {
            Spanned buffer = (Spanned) widget.getText();

            String url;

            if (span instanceof URLSpan) {
                url = ((URLSpan) span).getURL();
            } else {
                int spanStart = buffer.getSpanStart(span);
                int spanEnd = buffer.getSpanEnd(span);

                url = buffer.subSequence(spanStart, spanEnd).toString();
            }

            return new LinkSpanInfo(span, url);
        }

        protected ClickableSpan getSpan() {
            return span;
        }

        protected String getUrl() {
            return url;
        }
    }

    /**
     * Implementation of {@code Runnable} for monitoring long-tap link actions.
     */
    protected static final class LongPressRunnable implements Runnable {
        private Callback callback;

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // The callback must be set before the runnable is posted, as scheduleLongPress does.
            this.callback.onLongPress();
        }

        protected interface Callback {
            void onLongPress();
        }
    }
}
