/*
 * Collects name, email and phone for sign-up, validates them as the user types and submits them
 * through the presenter. onCreateView binds the views, reads optional arguments and builds the
 * linked terms text. It then sets the fields up either for a new user or for a partially
 * registered one, whose known details are shown read-only. Text watchers recompute whether the
 * continue button is enabled, and a tap on it checks the terms box, shows progress and calls
 * presenter.register. The presenter answers through onOtpSent, which moves on to OTP entry, or
 * through showError or onRequestFailed, which restore the button and show a message.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fueled.snippety.core.Snippety;
import com.fueled.snippety.core.Truss;
import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.StringHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.ui.login.base.LoginBaseScreen;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.spans.CustomTypefaceSpan;

import java.io.IOException;

public class SignUpDetailsFragment extends LoginBaseScreen implements SignUpDetailsView {

    @BindView(R.id.continue_registration)
    LinearLayout continueRegistration;
    @BindView(R.id.i_agree_to_terms_text)
    TextView iAgreeToTermsText;
    @BindView(R.id.checkbox_terms_and_conditions)
    CheckBox termsAndConditionsCheckbox;
    @BindView(R.id.button_proceed)
    ImageView buttonProceed;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.incorrect_name)
    TextView incorrectName;
    @BindView(R.id.incorrect_email_address)
    TextView incorrectEmailAddress;
    @BindView(R.id.incorrect_phone_number)
    TextView incorrectPhoneNumber;
    @BindView(R.id.incorrect_terms_and_conditions)
    TextView incorrectTermsandConditions;
    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;
    @BindView(R.id.edit_text_name)
    EditText editTextName;
    @BindView(R.id.edit_text_email)
    EditText editTextEmail;
    @BindView(R.id.view_phone_input_layout)
    PhoneInputLayout phoneInputLayout;
    @BindView(R.id.name_layout)
    RelativeLayout nameLayout;
    @BindView(R.id.email_layout)
    RelativeLayout emailLayout;

    /**
     * Not bound by ButterKnife; submitRegistration expects it to be set before the continue button
     * can be tapped.
     */
    SignUpDetailsPresenter<SignUpDetailsView> presenter;

    /**
     * Read from the arguments; when true, name and email come from the prefilled values and can't
     * be edited.
     */
    private boolean isPartiallyRegistered;
    private String prefilledName, prefilledEmail;

    /**
     * Set to true after submitRegistration sends a register call, and back to false when the
     * presenter answers through onOtpSent, showError or onRequestFailed.
     */
    public boolean submitting = false;

    /**
     * Email check used by updateContinueButtonState whenever the email row is visible.
     */
    private StringHelper emailValidator = new StringHelper();

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sign_up_details, container, false);
        // Binding has to come before any view field below is touched, since until then every bound
        // field is null.
        ButterKnife.bind(this, view);

        toolbarText.setText(R.string.enter_signup_details);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The flag defaults to false, so missing arguments or a missing key mean a full
            // sign-up.
            isPartiallyRegistered = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isPartiallyRegistered", false)));
            // Name and email may be absent; each is used only when isPartiallyRegistered is true
            // and the value is non-null and non-empty.
            prefilledName = bundle.getString("name");
            prefilledEmail = bundle.getString("email");
        }
        // With FeatureFlags.isAbmEnabled() true, the continue button gets a different background
        // drawable.
        if (FeatureFlags.isAbmEnabled()) {
            continueRegistration.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }
        // The terms line is built from spans: the lead-in in the primary text colour, then the
        // terms label in a medium sans-serif face and the accent colour, made tappable by a
        // Snippety URL snippet. Each pushSpan has a matching popSpan, so each style covers only
        // its own text.
        Truss builder = new Truss();
        builder.pushSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorTextPrimary)));
        builder.append(getString(R.string.i_agree_to));
        builder.popSpan();
        builder.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)));
        builder.pushSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorAccent)));
        Snippety termsAndConditionsSnippet = new Snippety();
        termsAndConditionsSnippet.url("https://company.example/privacy_policy");
        builder.appendSelectiveSnippety(getString(R.string.terms_and_conditions), termsAndConditionsSnippet);
        builder.popSpan();
        builder.popSpan();

        // LinkMovementMethod is what passes taps on the link span through to the link; without it
        // the text would draw but not respond.
        iAgreeToTermsText.setMovementMethod(LinkMovementMethod.getInstance());
        iAgreeToTermsText.setText(builder.build());
        iAgreeToTermsText.setClickable(true);

        // The terms box starts checked, so submitRegistration goes ahead unless the user unticks
        // it.
        termsAndConditionsCheckbox.setChecked(true);

        if (isPartiallyRegistered) {
            // Only the details already known are shown, and they cannot be edited
            if (ValidationUtils.isNotNull(prefilledName) && ValidationUtils.isNotEmpty(prefilledName)) {
                nameLayout.setVisibility(View.VISIBLE);
                editTextName.setText(prefilledName);
            } else {
                nameLayout.setVisibility(View.GONE);
            }

            if (ValidationUtils.isNotNull(prefilledEmail) && ValidationUtils.isNotEmpty(prefilledEmail)) {
                emailLayout.setVisibility(View.VISIBLE);
                editTextEmail.setText(prefilledEmail);
            } else {
                emailLayout.setVisibility(View.GONE);
            }

            // Both fields are disabled even when shown, so the prefilled values can't be changed
            // before register reads them.
            editTextName.setEnabled(false);
            editTextEmail.setEnabled(false);

            // The phone field is optional in the layout and is touched only when present; for a
            // partial registration it takes focus, since it is the field left to fill.
            if (ValidationUtils.isNotNull(phoneInputLayout)) {
                phoneInputLayout.requestFocus();
                phoneInputLayout.setHint(R.string.phone);

            }

        } else {
            // A new user sees and can edit every field, and focus starts on the name.
            nameLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.VISIBLE);
            editTextName.setEnabled(true);
            editTextEmail.setEnabled(true);
            editTextName.requestFocus();
            if (ValidationUtils.isNotNull(phoneInputLayout)) {
                phoneInputLayout.setHint(R.string.phone);
            }
        }

        // The button starts disabled. It is later enabled by updateContinueButtonState as text
        // changes, or by hideProgress after a failed request.
        continueRegistration.setEnabled(false);

        setupTextWatchers();
        setupClickListeners();

        return view;
    }

    private void setupTextWatchers() {
        // Any change to the terms box hides the shared error line.
        termsAndConditionsCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onTermsCheckedChanged(buttonView, isChecked);
        });

        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit hides the shared error line, which also carries server and network
                // messages, and then re-evaluates the continue button.
                incorrectTermsandConditions.setVisibility(View.INVISIBLE);
                updateContinueButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                incorrectTermsandConditions.setVisibility(View.INVISIBLE);
                updateContinueButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The phone watcher is attached only when the optional phone field exists.
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    incorrectTermsandConditions.setVisibility(View.INVISIBLE);
                    updateContinueButtonState();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    private void setupClickListeners() {
        continueRegistration.setOnClickListener((View view) -> {
            submitRegistration(view);
        });

        backButtonToolbar.setOnClickListener((View view) -> {
            onBackClicked(view);
        });
    }

    // Enables the continue button only when every visible field holds a valid value
    private void updateContinueButtonState() {
        // The branches cover the visibility pairs of the name and email rows. In each, a visible
        // email must pass isValidEmail, a visible name must be non-empty and the raw phone input
        // must pass isValidNumberLength. For example, with the name hidden and the email shown, a
        // valid email and a valid phone length enable the button at alpha 1; otherwise it is
        // disabled at alpha 0.3. If phoneInputLayout is null once the other checks pass, the
        // button is left as it was.
        if (nameLayout.getVisibility() == View.VISIBLE && emailLayout.getVisibility() == View.VISIBLE) {
            if (emailValidator.isValidEmail(editTextEmail.getText().toString())) {
                if (ValidationUtils.isNotEmpty(editTextName.getText().toString())) {
                    if (ValidationUtils.isNotNull(this.phoneInputLayout)) {
                        if (MediaFileUtils.isValidNumberLength(phoneInputLayout.getRawInput())) {
                            continueRegistration.setEnabled(true);
                            continueRegistration.setAlpha(1f);
                        } else {
                            continueRegistration.setEnabled(false);
                            continueRegistration.setAlpha(0.3f);
                        }
                    }
                } else {
                    continueRegistration.setEnabled(false);
                    continueRegistration.setAlpha(0.3f);
                }
            } else {
                continueRegistration.setEnabled(false);
                continueRegistration.setAlpha(0.3f);
            }
        } else if (nameLayout.getVisibility() == View.GONE && emailLayout.getVisibility() == View.VISIBLE) {
            if (emailValidator.isValidEmail(editTextEmail.getText().toString())) {
                if (ValidationUtils.isNotNull(this.phoneInputLayout)) {
                    if (MediaFileUtils.isValidNumberLength(phoneInputLayout.getRawInput())) {
                        continueRegistration.setEnabled(true);
                        continueRegistration.setAlpha(1f);
                    } else {
                        continueRegistration.setEnabled(false);
                        continueRegistration.setAlpha(0.3f);
                    }
                }
            } else {
                continueRegistration.setEnabled(false);
                continueRegistration.setAlpha(0.3f);
            }
        } else if (nameLayout.getVisibility() == View.VISIBLE && emailLayout.getVisibility() == View.GONE) {
            if (ValidationUtils.isNotEmpty(editTextName.getText().toString())) {
                if (ValidationUtils.isNotNull(this.phoneInputLayout)) {
                    if (MediaFileUtils.isValidNumberLength(phoneInputLayout.getRawInput())) {
                        continueRegistration.setEnabled(true);
                        continueRegistration.setAlpha(1f);
                    } else {
                        continueRegistration.setEnabled(false);
                        continueRegistration.setAlpha(0.3f);
                    }
                }
            } else {
                continueRegistration.setEnabled(false);
                continueRegistration.setAlpha(0.3f);
            }
        } else if (nameLayout.getVisibility() == View.GONE && emailLayout.getVisibility() == View.GONE) {
            if (ValidationUtils.isNotNull(this.phoneInputLayout)) {
                if (MediaFileUtils.isValidNumberLength(phoneInputLayout.getRawInput())) {
                    continueRegistration.setEnabled(true);
                    continueRegistration.setAlpha(1f);
                } else {
                    continueRegistration.setEnabled(false);
                    continueRegistration.setAlpha(0.3f);
                }
            }
        } else {
            // Reached when either row is INVISIBLE, a state this class itself never sets; the
            // button is disabled.
            continueRegistration.setEnabled(false);
            continueRegistration.setAlpha(0.3f);
        }
    }

    /**
     * Swaps the arrow for the spinner and disables the button, so another tap can't send a second
     * request while one is pending.
     */
    private void showProgress() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        continueRegistration.setEnabled(false);
    }

    /**
     * Restores the arrow and re-enables the button; it does not re-run updateContinueButtonState.
     */
    private void hideProgress() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        continueRegistration.setEnabled(true);
    }

    private void submitRegistration(View view) {
        // An unticked terms box shows the check-this-box message instead of submitting. Otherwise
        // progress is shown, the keyboard is hidden, and register is sent with the name and email
        // text and the full number from getPhoneNumber.
        if (this.termsAndConditionsCheckbox.isChecked()) {
            showProgress();
            incorrectTermsandConditions.setVisibility(View.INVISIBLE);
            if (ValidationUtils.isNotNull(getContext())) {
                ToastUtils.hideKeyboard(getContext(), phoneInputLayout);
            }
            // register is sent only when the phone field exists, and only then does submitting
            // turn true.
            if (ValidationUtils.isNotNull(phoneInputLayout)) {
                presenter.register(editTextName.getText().toString(), editTextEmail.getText().toString(), phoneInputLayout.getPhoneNumber());
                this.submitting = true;
            }

        } else {
            incorrectTermsandConditions.setText(R.string.check_this_box_to_proceed);
            incorrectTermsandConditions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when getActivity() returns null.
     */
    private void onBackClicked(View view) {
        // Goes through the activity's back handling, so the toolbar arrow follows the same
        // back-stack rules as the system back key.
        if (ValidationUtils.isNotNull(this.getActivity())) {
            this.getActivity().onBackPressed();
        }
    }

    private void onTermsCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.incorrectTermsandConditions.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves to OTP entry for the code sent to the phone, passing the registration flag and the
     * full phone number; that code completes the registration.
     */
    @Override
    public void onOtpSent() {
        // Resets submitting and the stored sign-up state before leaving this screen.
        this.submitting = false;
        userSession.setSignUpState("");
        Fragment otpFragment = new EnterMobileNumberOTPFragment();

        Bundle args = new Bundle();
        args.putBoolean("isPartiallyRegistered", true);
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            args.putString("mobileNumber", phoneInputLayout.getPhoneNumber());
        }
        otpFragment.setArguments(args);

        // The transaction is skipped when the fragment has no fragment manager, for example when
        // it is not attached.
        if (ValidationUtils.isNotNull(getFragmentManager())) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The four animations cover enter and exit, plus the reverse pair played when the
            // entry named enterMobileOTP is popped to come back here.
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
            transaction.replace(R.id.fragment_container, otpFragment);
            transaction.addToBackStack("enterMobileOTP");
            transaction.commit();
        }
    }

    @Override
    public void showError(String error) {
        // Clears submitting and restores the button, then shows the presenter's message on the
        // shared error line.
        this.submitting = false;
        hideProgress();
        incorrectTermsandConditions.setVisibility(View.VISIBLE);
        incorrectTermsandConditions.setText(error);
    }

    @Override
    public void onRequestFailed(Throwable t) {
        this.submitting = false;
        hideProgress();
        incorrectTermsandConditions.setVisibility(View.VISIBLE);
        // Network failures from the HTTP client arrive as IOException and get the no-internet
        // message; any other throwable gets the generic message.
        if (t instanceof IOException) {
            incorrectTermsandConditions.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectTermsandConditions.setText(R.string.some_error_occurred);
        }
    }
}
