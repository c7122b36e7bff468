/*
 * Connects a NotificationHolder to its row layout: the constructor looks up each required view by
 * id and assigns it to the holder's field, and unbind clears those fields again. A lookup for a
 * missing view or a view of the wrong type fails when the binding is made, and the error message
 * names the field.
 */
package com.callevik.android.ui.alerts;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.png.android.R;

public class NotificationHolder_ViewBinding implements Unbinder {
    private NotificationHolder target;

    /**
     * Stores the holder so that unbind can later clear the same object it filled.
     */
    public NotificationHolder_ViewBinding(NotificationHolder target, View source) {
        this.target = target;

        target.relativeViewNotificationView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.relative_layout_notification_view, "field 'relativeViewNotificationView'", RelativeLayout.class);
        target.titleTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_notification_title, "field 'titleTextView'", TextView.class);
        target.messageTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_notification_message, "field 'messageTextView'", TextView.class);
        target.sentOnTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_sent_on, "field 'sentOnTextView'", TextView.class);
        target.markAsReadTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.markAsReadTextView, "field 'markAsReadTextView'", TextView.class);
        target.viewTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_text_view, "field 'viewTextView'", TextView.class);
        target.textViewDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'textViewDate'", TextView.class);
        target.priorityTxtView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.priorityTxtView, "field 'priorityTxtView'", TextView.class);
        target.markAsReadProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mark_as_read_progress_bar, "field 'markAsReadProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        NotificationHolder target = this.target;
        // A second unbind throws, because the first unbind already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so this binding no longer holds
        // the holder after the call.
        this.target = null;

        // Each view field is cleared so the holder no longer refers to views from the layout.
        target.relativeViewNotificationView = null;
        target.titleTextView = null;
        target.messageTextView = null;
        target.sentOnTextView = null;
        target.markAsReadTextView = null;
        target.viewTextView = null;
        target.textViewDate = null;
        target.priorityTxtView = null;
        target.markAsReadProgressBar = null;
    }
}
