/*
 * Screen where the user enters a phone number to get a one-time code, titled for password recovery
 * or plain number entry depending on its arguments. onCreate reads two flags from the arguments.
 * onCreateView binds the views and then takes one of two paths: it fills in the session's phone
 * number, locks it and sends at once, or it leaves the field editable with the send button dimmed
 * until the text watcher finds a valid length. A click shows a loading state and hands the number
 * to the presenter. The presenter's callbacks then either open the code-entry screen with the
 * number and flags, or restore the controls and show an error.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.ui.login.base.LoginBaseScreen;
import com.callevik.android.ui.login.base.LoginView;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.FeatureFlags;

import java.io.IOException;

public class EnterMobileNumberFragment extends LoginBaseScreen implements LoginView {

    /**
     * Assigned only by EnterMobileNumberPresenterInjector in the shown code. It must be set before
     * onCreateView, because the prefill path clicks send during view creation.
     */
    EnterMobileNumberPresenter<Object> presenter;

    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;
    @BindView(R.id.generateOTP)
    LinearLayout generateOTPBtnForPhone;
    @BindView(R.id.view_phone_input_layout)
    PhoneInputLayout phoneInputLayout;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.button_proceed)
    ImageView buttonProceed;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.incorrect_phone_number)
    TextView incorrectMobileNumberError;


    /**
     * True from the moment a send is dispatched until onOtpSent, showError, onRequestFailed or
     * onAccountLocked reports back.
     */
    public boolean requestInFlight = false;

    // Flag to know if the user comes from forgot password flow
    private boolean isFromForgetPassword = false;
    /**
     * When true and the session holds a phone number, that number is filled in, locked and sent
     * without any user input.
     */
    public boolean prefillMobileNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or missing keys leave both flags false, which gives the editable
        // screen titled for plain number entry.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromForgetPassword = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isFromForgetPassword", false)));
            prefillMobileNumber = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("prefillMobileNumber", false)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_mobile_number, container, false);
        // Binding must happen before any view field is touched below. phoneInputLayout is looked
        // up as optional and may stay null, which is why it is null-checked here and in later
        // methods.
        ButterKnife.bind(this, view);

        //Set the toolbar text
        if (isFromForgetPassword) {
            toolbarText.setText(R.string.recover_password);
        } else {
            toolbarText.setText(R.string.enter_mobile_number);
        }

        if (FeatureFlags.isAbmEnabled()) {
            generateOTPBtnForPhone.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }

        if (ObjectUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.setHint(R.string.phone);
        }

        // Bind click listener
        bindClickListeners();

        // Bind text change listeners
        addPhoneTextWatcher();

        if (ObjectUtils.isTrue(prefillMobileNumber) && ObjectUtils.isNotEmpty(userSession.getLoggedInUserPhone())) {
            phoneInputLayout.getEditText().setText(userSession.getLoggedInUserPhone());
            phoneInputLayout.getSpinner().setEnabled(false);
            phoneInputLayout.getEditText().setEnabled(false);
            // Forced back on after setText, because the length check that setText triggers through
            // the watcher may have dimmed and disabled the button.
            generateOTPBtnForPhone.setEnabled(true);
            generateOTPBtnForPhone.setAlpha(1f);
            // Runs onGenerateOtpClicked right away, sending the code to the prefilled number while
            // the screen is still being created.
            generateOTPBtnForPhone.performClick();
        } else {
            phoneInputLayout.getSpinner().setEnabled(true);
            phoneInputLayout.getEditText().setEnabled(true);
            phoneInputLayout.requestFocus();
            // Starts disabled at 30% opacity; typing a number that passes the length check raises
            // it to full opacity and enables it.
            generateOTPBtnForPhone.setEnabled(false);
            generateOTPBtnForPhone.setAlpha(0.3f);
        }

        return view;
    }

    @Override
    protected void injectDependencies(FragmentComponent buildComponent) {
        buildComponent.inject(this);
    }

    private void updateGenerateButtonState() {
        if (ObjectUtils.isNotNull(phoneInputLayout)) {
            // The length check uses the layout's raw input, while the send itself uses
            // getPhoneNumber.
            boolean validNumber = MediaFileUtils.isValidNumberLength(phoneInputLayout.getRawInput());
            if (validNumber) {
                generateOTPBtnForPhone.setAlpha(1f);
                generateOTPBtnForPhone.setEnabled(true);
            } else {
                generateOTPBtnForPhone.setAlpha(0.3f);
                generateOTPBtnForPhone.setEnabled(false);
            }
        }
    }

    private void showLoadingState() {
        // Show progress bar and hide the proceed button
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (ObjectUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setEnabled(false);
            phoneInputLayout.getSpinner().setEnabled(false);
        }
        // Disabling the button while loading blocks a second send before the first one is
        // answered.
        generateOTPBtnForPhone.setEnabled(false);
    }

    private void hideLoadingState() {
        // Show proceed button and hide the progress bar
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Same condition as in onCreateView, so a prefilled session number stays locked after an
        // error while a typed number becomes editable again.
        if (ObjectUtils.isTrue(prefillMobileNumber) && ObjectUtils.isNotEmpty(userSession.getLoggedInUserPhone())) {
            if (ObjectUtils.isNotNull(phoneInputLayout)) {
                phoneInputLayout.getEditText().setEnabled(false);
                phoneInputLayout.getSpinner().setEnabled(false);
            }
        } else {
            phoneInputLayout.getEditText().setEnabled(true);
            phoneInputLayout.getSpinner().setEnabled(true);
        }
        // Re-enabled without rerunning the length check, so the user can retry the same number
        // right after a failure.
        generateOTPBtnForPhone.setEnabled(true);
    }

    private void onGenerateOtpClicked(View view) {
        // Only non-empty text is required here; for typed input the length rule is enforced
        // through the button's enabled state.
        if (ObjectUtils.isNotNull(phoneInputLayout) && ObjectUtils.isNotEmpty(phoneInputLayout.getEditText().getText().toString())) {
            phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_state);
            phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_state);
            incorrectMobileNumberError.setVisibility(View.GONE);
            showLoadingState();
            // Hiding the keyboard needs a Context, which is null once the fragment is detached.
            if (ObjectUtils.isNotNull(getContext())) {
                ToastUtils.hideKeyboard(getContext(), phoneInputLayout);
            }
            presenter.sendPhoneOtp(phoneInputLayout.getPhoneNumber());
            requestInFlight = true;
        }
    }

    private void onBackClicked(View view) {
        if (ObjectUtils.isNotNull(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    private void bindClickListeners() {
        generateOTPBtnForPhone.setOnClickListener(this::onGenerateOtpClicked);
        backButtonToolbar.setOnClickListener(this::onBackClicked);
    }

    private void addPhoneTextWatcher() {
        if (ObjectUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke clears the error background and message left by showError or
                    // onRequestFailed, then re-evaluates the button.
                    phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_state);
                    phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_state);
                    incorrectMobileNumberError.setVisibility(View.GONE);
                    updateGenerateButtonState();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateGenerateButtonState();
                }
            });
        }
    }

    @Override
    public void onAccountLocked() {
        // The base handling runs first, and only then is the pending flag cleared.
        super.onAccountLocked();
        requestInFlight = false;
    }

    @Override
    public void onOtpSent() {
        requestInFlight = false;
        // Redirect to enter otp screen
        Fragment fragment = new EnterMobileNumberOTPFragment();
        Bundle bundle = new Bundle();
        // Without the phone layout, the code-entry screen receives no mobileNumber key.
        if (ObjectUtils.isNotNull(phoneInputLayout)) {
            bundle.putString("mobileNumber", phoneInputLayout.getPhoneNumber());
        }
        // Both flags are passed on unchanged to the code-entry screen.
        bundle.putBoolean("isFromForgetPassword", isFromForgetPassword);
        bundle.putBoolean("prefillMobileNumber", prefillMobileNumber);
        fragment.setArguments(bundle);
        if (ObjectUtils.isNotNull(getFragmentManager())) {
            FragmentTransaction forwardTransaction = getFragmentManager().beginTransaction();
            // The first two animations slide the new screen in from the right; the last two play
            // when back pops it and this screen returns.
            forwardTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
            forwardTransaction.replace(R.id.fragment_container, fragment);
            // The named back-stack entry lets back return to this screen instead of leaving the
            // flow.
            forwardTransaction.addToBackStack("enterMobileOTP");
            forwardTransaction.commit();
        }
    }

    @Override
    public void showError(String error) {
        requestInFlight = false;
        if (ObjectUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_error);
            phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_error);
        }

        // Controls are restored before the message is shown; the message then stays until the next
        // keystroke hides it.
        hideLoadingState();
        incorrectMobileNumberError.setVisibility(View.VISIBLE);
        incorrectMobileNumberError.setText(error);
    }

    @Override
    public void onRequestFailed(Throwable throwable) {
        requestInFlight = false;

        // Update the background of edittext to mark it as incorrect
        if (ObjectUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_error);
            phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_error);
        }

        // Update error message
        hideLoadingState();
        incorrectMobileNumberError.setVisibility(View.VISIBLE);
        // An IOException, such as no connection or a timeout, gets the connectivity message; any
        // other failure gets the generic one.
        if (throwable instanceof IOException) {
            incorrectMobileNumberError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectMobileNumberError.setText(R.string.some_error_occured_please_try_later);
        }
    }
}
