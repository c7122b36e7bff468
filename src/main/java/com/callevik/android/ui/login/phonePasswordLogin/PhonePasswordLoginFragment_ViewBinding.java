/*
 * Wires the views of the phone-and-password login layout into the fields of a
 * PhonePasswordLoginFragment, then clears them again. The constructor finds each view in the given
 * root by its resource id and assigns it to the matching field. unbind nulls the same fields and
 * drops the fragment, so each binding can be released only once.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;

public class PhonePasswordLoginFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets this to null, and that null is how a second
   * unbind is detected.
   */
  private PhonePasswordLoginFragment target;

  public PhonePasswordLoginFragment_ViewBinding(PhonePasswordLoginFragment target, View source) {
    this.target = target;

    // Only the phone input is looked up as optional: if the layout lacks it, the field stays null
    // instead of the lookup throwing.
    target.phoneInputLayout = Utils.findOptionalViewAsType(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
    // Each of these lookups is required; a missing id or a view of the wrong type throws, and the
    // message names the field.
    target.textViewforgottenPassword = Utils.findRequiredViewAsType(source, R.id.text_view_forgotten_password, "field 'textViewforgottenPassword'", TextView.class);
    target.enterMobileNumberLayout = Utils.findRequiredViewAsType(source, R.id.enter_mobile_number_layout, "field 'enterMobileNumberLayout'", RelativeLayout.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
    target.sendButtonLayout = Utils.findRequiredViewAsType(source, R.id.send_button_progress_bar, "field 'sendButtonLayout'", LinearLayout.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.incorrectPasswordError = Utils.findRequiredViewAsType(source, R.id.incorrect_password, "field 'incorrectPasswordError'", TextView.class);
  }

  @Override
  public void unbind() {
    PhonePasswordLoginFragment target = this.target;
    // The target is read and cleared first, so a repeated call fails with IllegalStateException
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneInputLayout = null;
    target.textViewforgottenPassword = null;
    target.enterMobileNumberLayout = null;
    target.editTextPassword = null;
    target.sendButtonLayout = null;
    target.buttonProceed = null;
    target.progressBar = null;
    target.backButtonToolbar = null;
    target.toolbarText = null;
    target.incorrectPasswordError = null;
  }
}
