/*
 * Links an EnterEmailFragment to its seven layout views and later unlinks it. The constructor
 * fills each field from a required lookup under source and throws when an id is missing or has
 * another type. unbind nulls the same seven fields and the target, and a second unbind throws.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class EnterEmailFragment_ViewBinding implements Unbinder {
  private EnterEmailFragment target;

  public EnterEmailFragment_ViewBinding(EnterEmailFragment target, View source) {
    this.target = target;

    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
    // The send button is bound as a LinearLayout under id generateOTP, so any change to the layout
    // must keep that type.
    target.generatOTPForEmailBtn = Utils.findRequiredViewAsType(source, R.id.generateOTP, "field 'generatOTPForEmailBtn'", LinearLayout.class);
    target.incorrectEmailAddressError = Utils.findRequiredViewAsType(source, R.id.incorrect_email_address, "field 'incorrectEmailAddressError'", TextView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    EnterEmailFragment target = this.target;
    // target is cleared before the views, so this check is what stops a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButtonToolbar = null;
    target.editTextEmail = null;
    target.generatOTPForEmailBtn = null;
    target.incorrectEmailAddressError = null;
    target.toolbarText = null;
    target.buttonProceed = null;
    target.progressBar = null;
  }
}
