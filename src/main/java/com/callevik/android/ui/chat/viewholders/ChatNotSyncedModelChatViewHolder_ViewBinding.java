/*
 * Binds the not-synced chat holder's download label on top of the base container binding. The
 * constructor lets the parent fill the shared views first and then looks up this label. unbind
 * clears the label before handing off to the parent.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.png.android.R;

public class ChatNotSyncedModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  private ChatNotSyncedModelChatViewHolder target3;

  public ChatNotSyncedModelChatViewHolder_ViewBinding(ChatNotSyncedModelChatViewHolder target3, View source) {
    super(target3, source);

    this.target3 = target3;

    target3.downloadTextView = Utils.findRequiredViewAsType(source, R.id.download_text_view, "field 'downloadTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatNotSyncedModelChatViewHolder target3 = this.target3;
    // The reference is nulled on the first call, so a second unbind throws.
    if (target3 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    target3.downloadTextView = null;

    super.unbind();
  }
}
