/*
 * Looks up seven toolbar views by resource id and assigns them to the activity's fields. It uses
 * Utils.findRequiredViewAsType, which throws when a view is missing or of another type. The
 * one-argument constructor searches the window's decor view, so the layout must already be set.
 * unbind only drops the stored activity and throws on a second call.
 */
package com.callevik.android.ui.chat.gridview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

/**
 * Binds the toolbar views of GroupGridViewActivity (its @BindView fields).
 */
public class GroupGridViewActivity_ViewBinding implements Unbinder {
  private GroupGridViewActivity target;

  public GroupGridViewActivity_ViewBinding(GroupGridViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupGridViewActivity_ViewBinding(GroupGridViewActivity target, View source) {
    this.target = target;

    // The quoted text names the target field and only appears in the exception message if the
    // lookup fails.
    target.backView = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'backView'", LinearLayout.class);
    target.backBtnImageView = Utils.findRequiredViewAsType(source, R.id.back_btn_img, "field 'backBtnImageView'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imageView'", ImageView.class);
    target.txtView = Utils.findRequiredViewAsType(source, R.id.txt_profie, "field 'txtView'", TextView.class);
    target.actionBarConversationWithTxt = Utils.findRequiredViewAsType(source, R.id.action_bar_conversation_with_txt, "field 'actionBarConversationWithTxt'", TextView.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.id_container_profile, "field 'profileImageView'", LinearLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'toolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    GroupGridViewActivity target = this.target;
    // A second unbind throws instead of passing silently; the activity's view fields are left as
    // they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
