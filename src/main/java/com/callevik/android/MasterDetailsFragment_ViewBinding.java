/*
 * Assigns the fragment's three bound views by looking each required id up in the source view and
 * casting it to its type, then clears them again on unbind.
 */
package com.callevik.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class MasterDetailsFragment_ViewBinding implements Unbinder {
  private MasterDetailsFragment target;

  public MasterDetailsFragment_ViewBinding(MasterDetailsFragment target, View source) {
    this.target = target;

    target.formAnswerLinearLayout = Utils.findRequiredViewAsType(source, R.id.formAnswerLinearLayout, "field 'formAnswerLinearLayout'", LinearLayout.class);
    target.closeDialogButton = Utils.findRequiredViewAsType(source, R.id.button_close_dialog, "field 'closeDialogButton'", ImageView.class);
    target.textMasterTitle = Utils.findRequiredViewAsType(source, R.id.text_master_title, "field 'textMasterTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MasterDetailsFragment target = this.target;
    // A second unbind throws, because the first one nulls the target reference before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formAnswerLinearLayout = null;
    target.closeDialogButton = null;
    target.textMasterTitle = null;
  }
}
