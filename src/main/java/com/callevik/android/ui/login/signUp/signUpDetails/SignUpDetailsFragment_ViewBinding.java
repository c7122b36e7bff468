/*
 * Binds the views of the sign-up details layout into the matching fields of a
 * SignUpDetailsFragment and releases them later. The constructor resolves each id in the root view
 * and casts it to the field's type. unbind nulls those same fields and forgets the fragment, so
 * each binding can be released only once.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

import android.view.View;
import android.widget.CheckBox;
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

public class SignUpDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks an already released binding.
   */
  private SignUpDetailsFragment target;

  public SignUpDetailsFragment_ViewBinding(SignUpDetailsFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes a required lookup throw with the field name in
    // the message, so the layout must contain every one of these views.
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.edit_text_name, "field 'editTextName'", EditText.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", RelativeLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", RelativeLayout.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
    // The phone layout is the only optional lookup and stays null when the layout lacks it, which
    // is why the fragment checks phoneInputLayout for null before calling its methods.
    target.phoneInputLayout = Utils.findOptionalViewAsType(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
    target.termsAndConditionsCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_terms_and_conditions, "field 'termsAndConditionsCheckbox'", CheckBox.class);
    target.iAgreeToTermsText = Utils.findRequiredViewAsType(source, R.id.i_agree_to_terms_text, "field 'iAgreeToTermsText'", TextView.class);
    target.continueRegistration = Utils.findRequiredViewAsType(source, R.id.continue_registration, "field 'continueRegistration'", LinearLayout.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.incorrectName = Utils.findRequiredViewAsType(source, R.id.incorrect_name, "field 'incorrectName'", TextView.class);
    target.incorrectEmailAddress = Utils.findRequiredViewAsType(source, R.id.incorrect_email_address, "field 'incorrectEmailAddress'", TextView.class);
    target.incorrectPhoneNumber = Utils.findRequiredViewAsType(source, R.id.incorrect_phone_number, "field 'incorrectPhoneNumber'", TextView.class);
    target.incorrectTermsandConditions = Utils.findRequiredViewAsType(source, R.id.incorrect_terms_and_conditions, "field 'incorrectTermsandConditions'", TextView.class);
    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
  }

  @Override
  public void unbind() {
    SignUpDetailsFragment target = this.target;
    // Reading and clearing target first makes a repeated unbind throw IllegalStateException
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field releases the fragment's references to the views of the destroyed
    // layout.
    target.editTextName = null;
    target.nameLayout = null;
    target.emailLayout = null;
    target.editTextEmail = null;
    target.phoneInputLayout = null;
    target.termsAndConditionsCheckbox = null;
    target.iAgreeToTermsText = null;
    target.continueRegistration = null;
    target.buttonProceed = null;
    target.progressBar = null;
    target.incorrectName = null;
    target.incorrectEmailAddress = null;
    target.incorrectPhoneNumber = null;
    target.incorrectTermsandConditions = null;
    target.backButtonToolbar = null;
    target.toolbarText = null;
  }
}
