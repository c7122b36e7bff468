/*
 * Binds the notification row's divider stub and text view to the holder's fields, and clears both
 * on unbind. It implements Unbinder directly and has no parent binding to delegate to.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class NotificationModelChatViewHolder_ViewBinding implements Unbinder {
  private NotificationModelChatViewHolder target;

  public NotificationModelChatViewHolder_ViewBinding(NotificationModelChatViewHolder target,
      View source) {
    this.target = target;

    target.mUnreadAndDateDividerViewStub = Utils.findRequiredViewAsType(source, R.id.divider_stub, "field 'mUnreadAndDateDividerViewStub'", ViewStub.class);
    target.mNotificationTextView = Utils.findRequiredViewAsType(source, R.id.notification_text_view, "field 'mNotificationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationModelChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line, any further unbind call fails on the null check above.
    this.target = null;

    target.mUnreadAndDateDividerViewStub = null;
    target.mNotificationTextView = null;
  }
}
