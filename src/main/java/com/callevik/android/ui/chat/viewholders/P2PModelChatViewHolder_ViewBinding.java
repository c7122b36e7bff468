/*
 * Looks up the P2P chat row's text and link-preview views by id and stores them on the holder,
 * after the parent binding has filled its own fields; unbind reverses this.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.png.android.R;

public class P2PModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  private P2PModelChatViewHolder target;

  public P2PModelChatViewHolder_ViewBinding(P2PModelChatViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent from
    // the inflated row or the view has the wrong type.
    target.chatTextView = Utils.findRequiredViewAsType(source, R.id.text_view_chat, "field 'chatTextView'", TextView.class);
    target.chatLinkPreviewLayout = Utils.findRequiredView(source, R.id.chat_link_preview_item, "field 'chatLinkPreviewLayout'");
    target.urlImage = Utils.findRequiredViewAsType(source, R.id.url_image, "field 'urlImage'", ImageView.class);
    target.urlTitle = Utils.findRequiredViewAsType(source, R.id.url_title_text, "field 'urlTitle'", TextView.class);
    target.urlDescription = Utils.findRequiredViewAsType(source, R.id.url_description_text, "field 'urlDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    P2PModelChatViewHolder target = this.target;
    // A second unbind hits this guard, because target is set to null below before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatTextView = null;
    target.chatLinkPreviewLayout = null;
    target.urlImage = null;
    target.urlTitle = null;
    target.urlDescription = null;

    super.unbind();
  }
}
