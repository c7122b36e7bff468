/*
 * Connects a CreatePasswordFragment to the views of its inflated layout, and later disconnects it.
 * The constructor looks up each view by id under the given root and writes it into the matching
 * fragment field, cast to the expected widget type. unbind reverses this by nulling the same
 * fields. The two must stay in step: a field that the constructor binds but unbind does not clear
 * keeps its view reachable after the fragment lets go of it. Each binding object can be unbound
 * only once.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class CreatePasswordFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private CreatePasswordFragment target;

  /**
   * source is the root searched for every id below, and every lookup is required. The layout must
   * therefore hold all twenty-three views with the listed types; a missing id or a view of another
   * type makes the lookup throw, with the quoted field name in the message.
   */
  public CreatePasswordFragment_ViewBinding(CreatePasswordFragment target, View source) {
    this.target = target;

    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
    // The id names a button, but the widget is bound as a LinearLayout, so the layout must declare
    // it as that type or a subclass.
    target.buttonSuccessRegistration = Utils.findRequiredViewAsType(source, R.id.button_success_registration, "field 'buttonSuccessRegistration'", LinearLayout.class);
    target.editTextConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_confirm_password, "field 'editTextConfirmPassword'", EditText.class);
    target.noMatchPasswordError = Utils.findRequiredViewAsType(source, R.id.no_match_password, "field 'noMatchPasswordError'", TextView.class);
    target.passwordDescriptionMessage = Utils.findRequiredViewAsType(source, R.id.password_description_message, "field 'passwordDescriptionMessage'", TextView.class);
    target.passwordValidationLayout = Utils.findRequiredViewAsType(source, R.id.password_validation_layout, "field 'passwordValidationLayout'", LinearLayout.class);
    // From here on, five image views and five text views pair up by rule (eight characters,
    // special, number, uppercase, lowercase): one image and one label for each password rule.
    target.eightCharactersImage = Utils.findRequiredViewAsType(source, R.id.eight_characters_image, "field 'eightCharactersImage'", ImageView.class);
    target.oneSpecialImage = Utils.findRequiredViewAsType(source, R.id.one_special_character_image, "field 'oneSpecialImage'", ImageView.class);
    target.oneNumberImage = Utils.findRequiredViewAsType(source, R.id.one_number_value_image, "field 'oneNumberImage'", ImageView.class);
    target.oneUppercaseImage = Utils.findRequiredViewAsType(source, R.id.one_uppercase_image, "field 'oneUppercaseImage'", ImageView.class);
    target.oneLowercaseImage = Utils.findRequiredViewAsType(source, R.id.one_lowercase_image, "field 'oneLowercaseImage'", ImageView.class);
    target.eightCharactersText = Utils.findRequiredViewAsType(source, R.id.eight_characters_text, "field 'eightCharactersText'", TextView.class);
    target.oneSpecialText = Utils.findRequiredViewAsType(source, R.id.one_special_character_text, "field 'oneSpecialText'", TextView.class);
    target.oneNumberText = Utils.findRequiredViewAsType(source, R.id.one_number_value_text, "field 'oneNumberText'", TextView.class);
    target.oneUppercaseText = Utils.findRequiredViewAsType(source, R.id.one_uppercase_text, "field 'oneUppercaseText'", TextView.class);
    target.oneLowercaseText = Utils.findRequiredViewAsType(source, R.id.one_lowercase_text, "field 'oneLowercaseText'", TextView.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.termsAndConditionsCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_terms_and_conditions, "field 'termsAndConditionsCheckbox'", CheckBox.class);
    target.iAgreeToTermsText = Utils.findRequiredViewAsType(source, R.id.i_agree_to_terms_text, "field 'iAgreeToTermsText'", TextView.class);
    target.checkboxLayout = Utils.findRequiredViewAsType(source, R.id.checkbox_layout, "field 'checkboxLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CreatePasswordFragment target = this.target;
    // Reading the field into a local first lets the null check and the clearing below act on the
    // same object; a repeat call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, in the same order, so the fragment holds no view
    // after unbinding and must not touch these fields until it is bound again.
    target.backButtonToolbar = null;
    target.toolbarText = null;
    target.editTextPassword = null;
    target.buttonSuccessRegistration = null;
    target.editTextConfirmPassword = null;
    target.noMatchPasswordError = null;
    target.passwordDescriptionMessage = null;
    target.passwordValidationLayout = null;
    target.eightCharactersImage = null;
    target.oneSpecialImage = null;
    target.oneNumberImage = null;
    target.oneUppercaseImage = null;
    target.oneLowercaseImage = null;
    target.eightCharactersText = null;
    target.oneSpecialText = null;
    target.oneNumberText = null;
    target.oneUppercaseText = null;
    target.oneLowercaseText = null;
    target.buttonProceed = null;
    target.progressBar = null;
    target.termsAndConditionsCheckbox = null;
    target.iAgreeToTermsText = null;
    target.checkboxLayout = null;
  }
}
