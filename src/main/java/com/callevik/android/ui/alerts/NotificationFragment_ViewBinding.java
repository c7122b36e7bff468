/*
 * Assigns the fragment's four view fields from the inflated view by id, each lookup requiring a
 * view of the expected type. unbind clears the target before nulling the fields, so it works once
 * and a second call throws IllegalStateException.
 */
package com.callevik.android.ui.alerts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the exception raised when the id is missing or the view has
    // the wrong type.
    target.mNotificationRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_notification_fragment, "field 'mNotificationRecycleView'", EmptyRecyclerView.class);
    target.dateTextViewGhostToolTip = Utils.findRequiredViewAsType(source, R.id.date_text_view_ghost_tool_tip, "field 'dateTextViewGhostToolTip'", TextView.class);
    target.noAlertsEmptyLayout = Utils.findRequiredViewAsType(source, R.id.no_alerts_layout, "field 'noAlertsEmptyLayout'", LinearLayout.class);
    target.noAlertsTexView = Utils.findRequiredViewAsType(source, R.id.no_alerts, "field 'noAlertsTexView'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotificationRecycleView = null;
    target.dateTextViewGhostToolTip = null;
    target.noAlertsEmptyLayout = null;
    target.noAlertsTexView = null;
  }
}
