/*
 * Collects a new password twice, checks it as the user types, and enables the proceed button only
 * when the rules hold and both fields match. onCreateView reads the email, mobile number and flow
 * flags from the arguments, lets the company password config in userSession replace the length
 * bounds and rules, then installs the eye toggles, click listeners and text watchers. The rules
 * run in one of two modes: a configured regular expression, or four built-in character checks with
 * a checklist. validatePasswordRules writes the rule flags and updateConfirmButtonState reads
 * them. Proceed hands the password to the presenter, and its view callbacks either restore the
 * inputs with an error or replace this fragment.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

import static com.callevik.android.utils.AppUtils.ObjectUtils.isNotEmpty;
import static com.callevik.android.utils.AppUtils.ObjectUtils.isNotNull;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fueled.snippety.core.Snippety;
import com.png.android.R;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.PasswordConfig;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.base.LoginBaseScreen;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.widgets.spans.CustomTypefaceSpan;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreatePasswordFragment extends LoginBaseScreen implements CreatePasswordView {
  /**
   * Receives addPassword, resetPasswordForEmail or resetPassword from onProceedClicked; the
   * outcome returns through the CreatePasswordView callbacks at the end of this class.
   */
  CreatePasswordPresenter<CreatePasswordView> presenter;
  @BindView(R.id.edittext_password) EditText editTextPassword;
  @BindView(R.id.edittext_confirmPassword)
      EditText editTextConfirmPassword;
  @BindView(R.id.button_success_registration) LinearLayout buttonSuccessRegistration;
  @BindView(R.id.noMatchPasswordError) TextView noMatchPasswordError;
  @BindView(R.id.oneLowercaseImage) ImageView oneLowercaseImage;
  @BindView(R.id.oneLowercaseText) TextView oneLowercaseText;
  @BindView(R.id.oneUppercaseImage) ImageView oneUppercaseImage;
  @BindView(R.id.oneUppercaseText) TextView oneUppercaseText;
  @BindView(R.id.oneSpecialImage) ImageView oneSpecialImage;
  @BindView(R.id.oneSpecialText) TextView oneSpecialText;
  @BindView(R.id.oneNumberImage) ImageView oneNumberImage;
  @BindView(R.id.oneNumberText) TextView oneNumberText;
  @BindView(R.id.eightCharactersImage) ImageView eightCharactersImage;
  @BindView(R.id.eightCharactersText) TextView eightCharactersText;
  @BindView(R.id.button_proceed) ImageView buttonProceed;
  @BindView(R.id.progress_bar) ProgressBar progressBar;
  @BindView(R.id.backButtonToolbar) ImageView backButtonToolbar;
  @BindView(R.id.toolbarText) TextView toolbarText;
  @BindView(R.id.terms_and_conditions_checkbox) CheckBox termsAndConditionsCheckbox;
  @BindView(R.id.iAgreeToTermsText) TextView iAgreeToTermsText;
  @BindView(R.id.passwordValidationLayout) LinearLayout passwordValidationLayout;
  @BindView(R.id.checkboxLayout) LinearLayout checkboxLayout;
  @BindView(R.id.passwordDescriptionMessage) TextView passwordDescriptionMessage;



  /**
   * Read from the arguments and used only when showAddPasswordResult passes them on to
   * PasswordResetMessageFragment.
   */
  public boolean prefillMobileNumber, prefillEmail;
  /**
   * While true, the next tap on the field's right icon shows plain text and sets the flag false;
   * while false, the next tap masks the text again.
   */
  private boolean isConfirmPasswordVisible = true;
  private boolean isPasswordVisible = true;
  /**
   * The four rule flags are written only in checklist mode, when regEx is empty, and both
   * button-state methods read them.
   */
  private boolean specialCharMet = false;
  private boolean uppercaseMet = false;
  private boolean lowercaseMet = false;
  private boolean numberMet = false;
  private String email = "";
  private String mobileNumber = "";
  public boolean isRequestInProgress = false;
  private boolean isFromDefaultPasswordFlow = false;
  /**
   * Default inclusive bounds on the trimmed length, kept unless the password config supplies its
   * own. With 8 and 40, "abcdefgh" passes and "abcdefg" fails.
   */
  private int minLength = 8;
  private int maxLength = 40;
  /**
   * Empty selects checklist mode; any other value replaces the four character rules with a
   * whole-string match.
   */
  private String regEx = "";
  /**
   * Updated only in regex mode; in that mode it alone decides whether the character rules pass.
   */
  private boolean isRegExMatched = false;

  @Override protected void injectDependencies(FragmentComponent fragmentComponent) {
    fragmentComponent.inject(this);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_create_password, container, false);
    ButterKnife.bind(this, rootView);

    toolbarText.setText(R.string.set_new_password);
    Bundle bundle = getArguments();

    // With no arguments, email and mobileNumber stay empty and all three flags stay false.
    if (bundle != null) {
      email = (String) bundle.get("email");
      mobileNumber = (String) bundle.get("mobileNumber");
      // getBoolean defaults to false for a missing key, and the pass through String and back does
      // not change the value.
      isFromDefaultPasswordFlow =
          Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isFromDefaultPasswordFlow", false)));
      prefillMobileNumber = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("prefillMobileNumber", false)));
      prefillEmail = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("prefillEmail", false)));

    }

    if (FeatureFlags.isAbmEnabled()) {
      buttonSuccessRegistration.setBackground(
          getResources().getDrawable(R.drawable.border_auth_buttons_abm));
    }

    // If the company or auth config is null, neither visibility branch runs, so both views keep
    // the visibility set in the layout and the default bounds apply.
    ModelCompanyConfig companyConfig = userSession.getModelCompanyConfig();
    if(isNotNull(companyConfig)){
      CompanyAuthConfig companyAuthConfig = companyConfig.getCompanyAuthConfig();
      if (isNotNull(companyAuthConfig)){
        PasswordConfig passwordConfig = companyAuthConfig.getPasswordConfig();
        if (isNotNull(passwordConfig)) {
          // A description message replaces the checklist on screen, but the length bounds and the
          // regex below still apply.
          if(isNotEmpty(passwordConfig.getDescriptionMessage())){
            passwordDescriptionMessage.setVisibility(View.VISIBLE);
            passwordValidationLayout.setVisibility(View.GONE);
            passwordDescriptionMessage.setText(passwordConfig.getDescriptionMessage());

          }else{
            passwordDescriptionMessage.setVisibility(View.GONE);
            passwordValidationLayout.setVisibility(View.VISIBLE);
          }

          // Min length, max length and regex are each overridden on their own, so a config may set
          // any subset of them.
          if (isNotNull(passwordConfig.getMinLength())) {
            minLength = passwordConfig.getMinLength();
          }
          if (isNotNull(passwordConfig.getMaxLength())) {
            maxLength = passwordConfig.getMaxLength();
          }
          if (isNotEmpty(passwordConfig.getRegEx())) {
            regEx = passwordConfig.getRegEx();
          }
        }else{
          passwordDescriptionMessage.setVisibility(View.GONE);
          passwordValidationLayout.setVisibility(View.VISIBLE);
        }
      }
    }

    editTextPassword.requestFocus();

    // Starts disabled; only the text watchers enable it.
    buttonSuccessRegistration.setEnabled(false);

    // The default-password flow shows a terms checkbox with linked text. The other flow checks it
    // and hides it, so the terms checks in validatePasswordRules and onProceedClicked pass without
    // input from the user.
    if (isFromDefaultPasswordFlow) {
      // Spans work like a stack. The primary colour covers only the lead-in text; the medium
      // typeface and the accent colour both cover the terms text, and the two final pops close
      // them.
      com.fueled.snippety.core.Truss iAgreeToBuilder = new com.fueled.snippety.core.Truss();
      iAgreeToBuilder.pushSpan(
          new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorTextPrimary)));

      iAgreeToBuilder.append(getString(R.string.i_agree_to));
      iAgreeToBuilder.popSpan();
      iAgreeToBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)));
      iAgreeToBuilder.pushSpan(
          new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorAccent)));
      String termsAndConditionsText = getString(R.string.terms_and_conditions);
      Snippety termsAndConditionsSnippet = new Snippety();
      termsAndConditionsSnippet.url("https://company.example/privacy_policy");
      // Attaches the link to the terms text only; LinkMovementMethod below is what makes a tap on
      // it open the link.
      iAgreeToBuilder.appendSelectiveSnippety(termsAndConditionsText, termsAndConditionsSnippet);
      iAgreeToBuilder.popSpan();
      iAgreeToBuilder.popSpan();
      iAgreeToTermsText.setMovementMethod(LinkMovementMethod.getInstance());
      iAgreeToTermsText.setText(iAgreeToBuilder.build());
      iAgreeToTermsText.setClickable(true);
      termsAndConditionsCheckbox.setChecked(true);
      checkboxLayout.setVisibility(View.VISIBLE);
    }else{
      termsAndConditionsCheckbox.setChecked(true);
      checkboxLayout.setVisibility(View.GONE);
    }
    // The checkbox listener is installed after the setChecked calls above, so those initial checks
    // do not run onTermsCheckedChanged.
    setPasswordToggles();
    setClickListeners();
    setTextWatchers();
    return rootView;
  }

  /**
   * Called by the confirm field's watcher with the confirm text. It compares that text with the
   * password field and reuses the rule flags from the last password edit. Example: the password
   * "Abc@1234" has set all four flags, so once the confirm field reaches "Abc@1234" the button
   * turns on at full opacity.
   */
  private void updateConfirmButtonState(CharSequence s) {
    if ((s.toString().trim().length() >= minLength &&
        s.toString().trim().length() <= maxLength) && s.toString()
        .equals(editTextPassword.getText()
            .toString())) {
      // A regex match takes precedence; the four character flags are only consulted when it is
      // false.
      if(isRegExMatched){
        buttonSuccessRegistration.setEnabled(true);
        buttonSuccessRegistration.setAlpha(1f);
      }else if(specialCharMet && numberMet && lowercaseMet && uppercaseMet) {
          buttonSuccessRegistration.setEnabled(true);
          buttonSuccessRegistration.setAlpha(1.0f);
      } else {
        buttonSuccessRegistration.setEnabled(false);
        buttonSuccessRegistration.setAlpha(0.3f);
      }
    } else {
      buttonSuccessRegistration.setEnabled(false);
      buttonSuccessRegistration.setAlpha(0.3f);
    }
  }

  /**
   * Called by the password field's watcher. In regex mode the checklist icons are left as they
   * are. In checklist mode each rule updates its icon, its text colour and its flag. The length
   * row and the button are then updated in both modes; in checklist mode the terms checkbox must
   * also be ticked.
   */
  private void validatePasswordRules(CharSequence s) {
    if(isNotEmpty(regEx)){
      if(matchesRegEx(s.toString())){
      isRegExMatched = true;
      }else{
        isRegExMatched = false;
      }
      }else{
      if (hasSpecialChar(s.toString())) {
        oneSpecialImage.setImageResource(R.drawable.password_checked);
        oneSpecialText.setTextColor(ContextCompat.getColor(getContext(), R.color.Green500));
        specialCharMet = true;
      } else {
        oneSpecialImage.setImageResource(R.drawable.password_unchecked);
        oneSpecialText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
        specialCharMet = false;
      }
      if (hasNumber(s.toString())) {
        oneNumberImage.setImageResource(R.drawable.password_checked);
        oneNumberText.setTextColor(ContextCompat.getColor(getContext(), R.color.Green500));
        numberMet = true;
      } else {
        oneNumberImage.setImageResource(R.drawable.password_unchecked);
        oneNumberText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
        numberMet = false;
      }
      if (hasUppercase(s.toString())) {
        oneUppercaseImage.setImageResource(R.drawable.password_checked);
        oneUppercaseText.setTextColor(ContextCompat.getColor(getContext(), R.color.Green500));
        uppercaseMet = true;
      } else {
        oneUppercaseImage.setImageResource(R.drawable.password_unchecked);
        oneUppercaseText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
        uppercaseMet = false;
      }
      if (hasLowercase(s.toString())) {
        oneLowercaseImage.setImageResource(R.drawable.password_checked);
        oneLowercaseText.setTextColor(ContextCompat.getColor(getContext(), R.color.Green500));
        lowercaseMet = true;
      } else {
        oneLowercaseImage.setImageResource(R.drawable.password_unchecked);
        oneLowercaseText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
        lowercaseMet = false;
      }
    }

    // Length uses the trimmed text. Example with bounds 8 to 40: "Abc@123" has 7 characters, so
    // the length row turns unchecked and the button is disabled.
    if (s.toString().trim().length() >= minLength &&
        s.toString().trim().length() <= maxLength) {
      eightCharactersImage.setImageResource(R.drawable.password_checked);
      eightCharactersText.setTextColor(ContextCompat.getColor(getContext(), R.color.Green500));
      // Equality compares the untrimmed texts of both fields.
      if (s.toString().equals(editTextConfirmPassword.getText().toString())) {
        if(isRegExMatched){
          buttonSuccessRegistration.setEnabled(true);
          buttonSuccessRegistration.setAlpha(1f);
        }else if(specialCharMet && numberMet && lowercaseMet && uppercaseMet) {

            if(termsAndConditionsCheckbox.isChecked()){
              buttonSuccessRegistration.setEnabled(true);
              buttonSuccessRegistration.setAlpha(1.0f);
            }else{
              buttonSuccessRegistration.setEnabled(false);
              buttonSuccessRegistration.setAlpha(0.3f);
            }

        } else {
          buttonSuccessRegistration.setEnabled(false);
          buttonSuccessRegistration.setAlpha(0.3f);
        }
      } else {
        buttonSuccessRegistration.setEnabled(false);
        buttonSuccessRegistration.setAlpha(0.3f);
      }
    } else {
      eightCharactersImage.setImageResource(R.drawable.password_unchecked);
      eightCharactersText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
      buttonSuccessRegistration.setEnabled(false);
      buttonSuccessRegistration.setAlpha(0.3f);
    }
  }

  /**
   * Swaps the arrow for the spinner and disables both fields and the button, so the text cannot
   * change while the request is pending.
   */
  private void showProgress() {
    buttonProceed.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    editTextPassword.setEnabled(false);
    editTextConfirmPassword.setEnabled(false);
    buttonSuccessRegistration.setEnabled(false);
  }

  /**
   * Runs after every change. Because setText fires the watchers again, a second pass follows; it
   * finds no space and stops. setText also resets the selection, so the cursor moves to the end,
   * e.g. "ab c" becomes "abc" with the cursor at 3.
   */
  private void removeSpaces(EditText editText){
    String password = editText.getText().toString();
    if (password.length() > 0) {
      if (password.contains(" ")) {
        editText.setText(editText.getText().toString().replaceAll(" ", ""));
        editText.setSelection(editText.getText().length());
      }
    }
  }

  /**
   * Reverses showProgress by restoring the arrow and re-enabling both fields and the button.
   */
  private void hideProgress() {
    buttonProceed.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);
    editTextPassword.setEnabled(true);
    editTextConfirmPassword.setEnabled(true);
    buttonSuccessRegistration.setEnabled(true);
  }

  private void setPasswordToggles() {
    editTextPassword.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left, top,
        // right, bottom.
        final int DRAWABLE_RIGHT = 2;
        if (event.getAction() == MotionEvent.ACTION_UP) {
          // Counts the touch as an icon tap when it lands within the icon's width of the field's
          // right edge.
          if (event.getRawX() >= (editTextPassword.getRight() - editTextPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
              .width())) {
            // Taps on an empty field fall through and return false, so the visibility stays as it
            // is.
            if (editTextPassword.getText().length() > 0) {
              // Changing the transformation method resets the selection, so the cursor is saved
              // here and restored after the swap.
              int cursorPosition = editTextPassword.getSelectionEnd();
              if (isPasswordVisible) {
                editTextPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_password_hidden, 0);
                editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isPasswordVisible = false;
              } else {
                editTextPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_show, 0);
                editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isPasswordVisible = true;
              }
              editTextPassword.setSelection(cursorPosition);
              // Returning true consumes the touch, so it is not also handled as a normal tap in
              // the text.
              return true;
            }
          }
        }
        return false;
      }
    });

    // Same toggle for the confirm field, with its own flag.
    editTextConfirmPassword.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        final int DRAWABLE_RIGHT = 2;

        if (event.getAction() == MotionEvent.ACTION_UP) {
          if (event.getRawX() >= (editTextConfirmPassword.getRight() - editTextConfirmPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
              .width())) {
            if (editTextConfirmPassword.getText().length() > 0) {

              int cursorPosition = editTextConfirmPassword.getSelectionEnd();

              if (isConfirmPasswordVisible) {
                editTextConfirmPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_password_hidden, 0);
                editTextConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isConfirmPasswordVisible = false;
              } else {
                editTextConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_show, 0);
                editTextConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isConfirmPasswordVisible = true;
              }
              editTextConfirmPassword.setSelection(cursorPosition);
              return true;
            }
          }
        }
        return false;
      }
    });
  }

  private void setTextWatchers() {
    // Ticking or unticking the box only hides the error message; the button state is not
    // recomputed until the next edit.
    termsAndConditionsCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> onTermsCheckedChanged(buttonView,isChecked));
    editTextPassword.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the message and the error backgrounds that showError or onRequestFailed
        // set.
        noMatchPasswordError.setVisibility(View.INVISIBLE);
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
        editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);

        validatePasswordRules(s);
      }

      @Override public void afterTextChanged(Editable s) {
        removeSpaces(editTextPassword);

      }
    });

    // Changes here re-check only the match and the stored flags, not the character rules.
    editTextConfirmPassword.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        noMatchPasswordError.setVisibility(View.INVISIBLE);
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
        editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
        updateConfirmButtonState(s);
      }

      @Override public void afterTextChanged(Editable s) {
        removeSpaces(editTextConfirmPassword);

      }
    });
  }
  private void onTermsCheckedChanged(CompoundButton view, boolean isChecked) {
    noMatchPasswordError.setVisibility(View.INVISIBLE);
    }


  private void setClickListeners() {
    // Routes proceed taps to onProceedClicked; the button becomes clickable only once the text
    // watchers enable it.
    buttonSuccessRegistration.setOnClickListener(v -> onProceedClicked(v));
    backButtonToolbar.setOnClickListener(v -> onBackClicked(v));
  }

  /**
   * Delegates to the activity's back handling; does nothing if the fragment is detached.
   */
  private void onBackClicked(View view) {
    if (isNotNull(getActivity())) {
      getActivity().onBackPressed();
    }
  }

  /**
   * With the box ticked, this locks the UI, hides the keyboard and picks a request. The
   * default-password flow sends only the password. Otherwise a non-empty mobile number is used
   * before the email, so when both are set the mobile number wins.
   */
  private void onProceedClicked(View view) {
    if (termsAndConditionsCheckbox.isChecked()) {
      showProgress();
      noMatchPasswordError.setVisibility(View.INVISIBLE);
      editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
      editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
      if (isNotNull(getContext())) {
        ToastUtils.hideKeyboard(getContext(), editTextPassword);
      }

      if (isFromDefaultPasswordFlow){
        presenter.addPassword(editTextPassword.getText().toString());
      }else{
        if (isNotEmpty(mobileNumber)) {
          presenter.resetPasswordForEmail(editTextPassword.getText().toString(), mobileNumber);
        } else if (isNotEmpty(email)) {
          presenter.resetPassword(editTextPassword.getText().toString(), email);
        }
      }
      // Cleared again in each of the four result callbacks.
      isRequestInProgress = true;
    }else{
      // Reuses the error text view for the terms prompt.
      noMatchPasswordError.setText(R.string.check_this_box_to_proceed);
      noMatchPasswordError.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Compiles the pattern on each call; find succeeds on any one match anywhere, e.g. "pAss" has an
   * uppercase letter.
   */
  private boolean hasUppercase(String s) {
    Pattern uppercase = Pattern.compile("[A-Z]");
    return uppercase.matcher(s)
        .find();
  }

  private boolean hasLowercase(String s) {
    Pattern lowercase = Pattern.compile("[a-z]");
    return lowercase.matcher(s)
        .find();
  }

  private boolean hasSpecialChar(String s) {
    // Only these eight symbols count as special, so "pass*word" fails this rule.
    Pattern specialChar = Pattern.compile("[@#$%!^&~]");
    return specialChar.matcher(s)
        .find();
  }

  private boolean hasNumber(String s) {
    Pattern digit = Pattern.compile("[0-9]");
    return digit.matcher(s)
        .find();
  }

  /**
   * Compiles the configured pattern on each keystroke. matches requires the whole string to match,
   * unlike find: "[a-z]+" accepts "abc" but rejects "abc1". A pattern with invalid syntax makes
   * Pattern.compile throw PatternSyntaxException.
   */
  private boolean matchesRegEx(String s) {
    Pattern p = Pattern.compile(regEx);
    Matcher m = p.matcher(s);
    return m.matches();

  }

  /**
   * Shows the given message with error backgrounds on both fields; the next edit in either field
   * clears them.
   */
  @Override public void showError(String error) {
    isRequestInProgress = false;
    hideProgress();
    editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
    editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
    noMatchPasswordError.setVisibility(View.VISIBLE);
    noMatchPasswordError.setText(error);
  }

  /**
   * Clears the stored password token, then opens PasswordResetMessageFragment with the result and
   * the two prefill flags. Without a fragment manager no navigation happens.
   */
  @Override public void showAddPasswordResult(AddPasswordResult addPasswordResult) {
    isRequestInProgress = false;
    userSession.setPasswordToken("");
    Fragment passwordResetSuccessFragment = new PasswordResetMessageFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("bundleLoginProcessData", addPasswordResult);
    bundle.putBoolean("prefillMobileNumber", prefillMobileNumber);
    bundle.putBoolean("prefillEmail", prefillEmail);
    passwordResetSuccessFragment.setArguments(bundle);

    if (isNotNull(getFragmentManager())) {
      FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
      fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left,
          R.anim.slide_from_left, R.anim.slideout_from_right);
      fragmentTransaction.replace(R.id.fragment_container, passwordResetSuccessFragment);
      // Adding to the back stack lets back return to this screen.
      fragmentTransaction.addToBackStack("resetPasswordMessage");
      fragmentTransaction.commitAllowingStateLoss();
    }
  }

  /**
   * Restores the inputs and marks both fields. An IOException shows the connectivity message; any
   * other throwable shows the generic retry message.
   */
  @Override public void onRequestFailed(Throwable throwable) {
    isRequestInProgress = false;
    hideProgress();
    editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
    editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
    noMatchPasswordError.setVisibility(View.VISIBLE);

    if (throwable instanceof IOException) {
      noMatchPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
    } else {
      noMatchPasswordError.setText(R.string.some_error_occured_please_try_later);
    }
  }

  /**
   * Works like showAddPasswordResult, but opens LoginSuccessfulFragment and passes only the
   * result.
   */
  @Override public void onLoginSucceeded(AddPasswordResult addPasswordResult) {
    isRequestInProgress = false;
    userSession.setPasswordToken("");
    Fragment loginResetSuccessFragment = new LoginSuccessfulFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("bundleLoginProcessData", addPasswordResult);
    loginResetSuccessFragment.setArguments(bundle);

    if (isNotNull(getFragmentManager())) {
      FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
      fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left,
          R.anim.slide_from_left, R.anim.slideout_from_right);
      fragmentTransaction.replace(R.id.fragment_container, loginResetSuccessFragment);
      fragmentTransaction.addToBackStack("loginSuccessful");
      // Allowing state loss lets navigation proceed even if the response arrives after the state
      // has been saved, while the app is in the background. The reset-message path does the
      // same.
      fragmentTransaction.commitAllowingStateLoss();
    }
  }
}
