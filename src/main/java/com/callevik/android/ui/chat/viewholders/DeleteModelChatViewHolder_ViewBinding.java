/*
 * Binds the deleted-message holder's text view after the base container views, and clears it in
 * unbind before the base clears the shared views; unbinding twice throws.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.png.android.R;

public class DeleteModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  private DeleteModelChatViewHolder target5;

  public DeleteModelChatViewHolder_ViewBinding(DeleteModelChatViewHolder target5, View source) {
    super(target5, source);

    this.target5 = target5;

    // The layout must contain delete_text as a TextView or binding throws.
    target5.deleteText = Utils.findRequiredViewAsType(source, R.id.delete_text, "field 'deleteText'", TextView.class);
  }

  @Override
  public void unbind() {
    DeleteModelChatViewHolder target5 = this.target5;
    if (target5 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target5 = null;

    target5.deleteText = null;

    super.unbind();
  }
}
