/*
 * Connects the contact card holder's five extra views to its fields after the base container views
 * are bound. unbind clears those five before the base clears its own. Any missing id or wrong view
 * type makes the lookup throw, so the item layout must contain all five.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.png.android.R;

public class ContactModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  private ContactModelChatViewHolder target4;

  public ContactModelChatViewHolder_ViewBinding(ContactModelChatViewHolder target4, View source) {
    super(target4, source);

    this.target4 = target4;

    target4.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
    target4.intialsText = Utils.findRequiredViewAsType(source, R.id.intials_text, "field 'intialsText'", TextView.class);
    target4.topicTitleName = Utils.findRequiredViewAsType(source, R.id.topicTitleName, "field 'topicTitleName'", TextView.class);
    target4.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobileNumber'", TextView.class);
    target4.addContact = Utils.findRequiredViewAsType(source, R.id.addContact, "field 'addContact'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactModelChatViewHolder target4 = this.target4;
    // Nulling the reference before clearing means a repeated unbind throws instead of running
    // twice.
    if (target4 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target4 = null;

    target4.viewLayout = null;
    target4.intialsText = null;
    target4.topicTitleName = null;
    target4.mobileNumber = null;
    target4.addContact = null;

    super.unbind();
  }
}
