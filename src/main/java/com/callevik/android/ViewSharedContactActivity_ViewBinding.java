/*
 * Binds the contact screen's views into the activity's fields and releases them again. The
 * constructor looks up every view by id in the given root, checking its type, and loads the name
 * colour array from resources. unbind sets every bound field back to null and can run only once; a
 * second call throws.
 */
package com.callevik.android;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class ViewSharedContactActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private ViewSharedContactActivity target;

  public ViewSharedContactActivity_ViewBinding(ViewSharedContactActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // is not the requested type. A layout missing any one of these ids therefore cannot be bound.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.viewContactToolbar, "field 'toolbar'", Toolbar.class);
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
    target.topicTitleName = Utils.findRequiredViewAsType(source, R.id.topicTitleName, "field 'topicTitleName'", TextView.class);
    target.phone1 = Utils.findRequiredViewAsType(source, R.id.topicTitlePhone1, "field 'phone1'", TextView.class);
    target.email1 = Utils.findRequiredViewAsType(source, R.id.topicTitleEmail1, "field 'email1'", TextView.class);
    target.phone2 = Utils.findRequiredViewAsType(source, R.id.topicTitlePhone2, "field 'phone2'", TextView.class);
    target.email2 = Utils.findRequiredViewAsType(source, R.id.topicTitleEmail2, "field 'email2'", TextView.class);
    target.phone3 = Utils.findRequiredViewAsType(source, R.id.topicTitlePhone3, "field 'phone3'", TextView.class);
    target.email3 = Utils.findRequiredViewAsType(source, R.id.topicTitleEmail3, "field 'email3'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.topicTitleAddress, "field 'location'", TextView.class);
    target.initialText = Utils.findRequiredViewAsType(source, R.id.intials_text, "field 'initialText'", TextView.class);
    target.btnAddContact = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAddContact'", Button.class);
    target.btnCall1 = Utils.findRequiredViewAsType(source, R.id.btn_call1, "field 'btnCall1'", LinearLayout.class);
    target.btnEmail1 = Utils.findRequiredViewAsType(source, R.id.btn_email1, "field 'btnEmail1'", LinearLayout.class);
    target.phoneBubble1 = Utils.findRequiredViewAsType(source, R.id.phoneBubble1, "field 'phoneBubble1'", RelativeLayout.class);
    target.emailBubble1 = Utils.findRequiredViewAsType(source, R.id.emailBubble1, "field 'emailBubble1'", RelativeLayout.class);
    target.btnCall2 = Utils.findRequiredViewAsType(source, R.id.btn_call2, "field 'btnCall2'", LinearLayout.class);
    target.btnEmail2 = Utils.findRequiredViewAsType(source, R.id.btn_email2, "field 'btnEmail2'", LinearLayout.class);
    target.phoneBubble2 = Utils.findRequiredViewAsType(source, R.id.phoneBubble2, "field 'phoneBubble2'", RelativeLayout.class);
    target.emailBubble2 = Utils.findRequiredViewAsType(source, R.id.emailBubble2, "field 'emailBubble2'", RelativeLayout.class);
    target.btnCall3 = Utils.findRequiredViewAsType(source, R.id.btn_call3, "field 'btnCall3'", LinearLayout.class);
    target.btnEmail3 = Utils.findRequiredViewAsType(source, R.id.btn_email3, "field 'btnEmail3'", LinearLayout.class);
    target.phoneBubble3 = Utils.findRequiredViewAsType(source, R.id.phoneBubble3, "field 'phoneBubble3'", RelativeLayout.class);
    target.emailBubble3 = Utils.findRequiredViewAsType(source, R.id.emailBubble3, "field 'emailBubble3'", RelativeLayout.class);
    target.locationBubble = Utils.findRequiredViewAsType(source, R.id.locationBubble, "field 'locationBubble'", RelativeLayout.class);
    // These eight views are bound as plain View, so only their presence is checked, not their
    // type.
    target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view_2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view_3, "field 'view3'");
    target.view4 = Utils.findRequiredView(source, R.id.view_4, "field 'view4'");
    target.view5 = Utils.findRequiredView(source, R.id.view_5, "field 'view5'");
    target.view6 = Utils.findRequiredView(source, R.id.view_6, "field 'view6'");
    target.view7 = Utils.findRequiredView(source, R.id.view_7, "field 'view7'");
    target.view8 = Utils.findRequiredView(source, R.id.view_8, "field 'view8'");

    // The colour strings come from the source view's context, so they follow that context's
    // resources and configuration.
    Context context = source.getContext();
    target.chatBubbleColorCodes = context.getResources().getStringArray(R.array.name_colors_array);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before the views are nulled. A
    // second unbind call then finds null and throws instead of running again.
    ViewSharedContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the layout's views.
    target.toolbar = null;
    target.viewLayout = null;
    target.topicTitleName = null;
    target.phone1 = null;
    target.email1 = null;
    target.phone2 = null;
    target.email2 = null;
    target.phone3 = null;
    target.email3 = null;
    target.location = null;
    target.initialText = null;
    target.btnAddContact = null;
    target.btnCall1 = null;
    target.btnEmail1 = null;
    target.phoneBubble1 = null;
    target.emailBubble1 = null;
    target.btnCall2 = null;
    target.btnEmail2 = null;
    target.phoneBubble2 = null;
    target.emailBubble2 = null;
    target.btnCall3 = null;
    target.btnEmail3 = null;
    target.phoneBubble3 = null;
    target.emailBubble3 = null;
    target.locationBubble = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.view5 = null;
    target.view6 = null;
    target.view7 = null;
    target.view8 = null;
  }
}
