/*
 * Phone-and-password login screen that validates input locally, starts the login through its
 * presenter and routes to the next screen according to the presenter's callbacks. Text watchers on
 * both fields clear the error styling, and they enable the send layout only for a number of valid
 * length together with a non-empty password. Spaces are removed from the password as it is typed.
 * A send tap checks the network and an eight-character minimum, locks the inputs and calls
 * presenter.login. The outcome callbacks clear the submitting flag and replace the fragment
 * container with the fingerprint, login-success, OTP or create-password screen.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

import static com.callevik.android.utils.validation.ValidationUtils.isNotEmpty;
import static com.callevik.android.utils.validation.ValidationUtils.isNotNull;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.keystore.PasswordEncryptor;
import com.callevik.android.onClicks.ForgotPasswordClickListener;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.base.LoginBaseScreen;
import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.biometric.BiometricUtils;

import java.io.IOException;

public class PhonePasswordLoginFragment extends LoginBaseScreen implements PhonePasswordLoginView {

    @BindView(R.id.text_view_toolbar) TextView toolbarText;
    @BindView(R.id.back_button_toolbar) ImageView backButtonToolbar;

    @BindView(R.id.phone_input_layout) PhoneInputLayout phoneInputLayout;
    @BindView(R.id.edit_text_password) EditText editTextPassword;
    @BindView(R.id.send_button_layout) LinearLayout sendButtonLayout;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.button_proceed) ImageView buttonProceed;
    @BindView(R.id.text_view_forgot_password) TextView textViewforgottenPassword;
    @BindView(R.id.incorrect_password_error) TextView incorrectPasswordError;
    @BindView(R.id.enter_mobile_number_layout) RelativeLayout enterMobileNumberLayout;

    /**
     * This field is never assigned in this class, so it has to be set before a send tap or a
     * phone-verification callback reaches it.
     */
    PhonePasswordLoginPresenter<PhonePasswordLoginView> presenter;

    /**
     * Read from the arguments in onCreate, which runs before onCreateView wires the
     * forgot-password listener that receives this value.
     */
    private boolean checkSecondSignInOrder = false;

    /**
     * True from the moment presenter.login has been called until an outcome callback such as
     * showError, onRequestFailed or onLoginSucceeded resets it. A length or network failure on
     * send leaves it false.
     */
    public boolean isSubmitting = false;

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    /**
     * The base screen handles the locked state, and this override only ends the submitting state.
     */
    @Override
    public void onAccountLocked() {
        super.onAccountLocked();
        isSubmitting = false;
    }

    /**
     * Requests an OTP for the full number in the phone field. Without that field nothing is
     * requested, and isSubmitting is not reset here.
     */
    @Override
    public void onPhoneVerificationRequired() {
        if (isNotNull(phoneInputLayout)) {
            presenter.sendPhoneOtp(phoneInputLayout.getPhoneNumber());
        }
    }

    /**
     * Without arguments, or without the checkSecondSignInOrderOption key, the flag stays false. A
     * stored true becomes the string "true" and parses back to true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            checkSecondSignInOrder = Boolean.parseBoolean(String.valueOf(
                    bundle.getBoolean("checkSecondSignInOrderOption", false)));
        }
    }
    /**
     * Opens the create-password screen marked as the default-password flow and puts it on the back
     * stack as createPassword, so back returns here. It uses commit, which throws once the host
     * has saved its state, whereas onLoginSucceeded uses commitAllowingStateLoss.
     */
    @Override
    public void onPasswordSetRequired() {
        isSubmitting = false;

        Fragment createPasswordFragment = new CreatePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDefaultPasswordFlow", true);
        createPasswordFragment.setArguments(bundle);

        // With no fragment manager no screen opens, but the flag above has already been reset.
        if (isNotNull(getFragmentManager())) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
            transaction.replace(R.id.fragment_container, createPasswordFragment);
            transaction.addToBackStack("createPassword");
            transaction.commit();
        }
    }

    /**
     * Moves to OTP entry and passes the full phone number under mobileNumber. Without a phone
     * field the bundle carries no number.
     */
    @Override
    public void onOtpSent() {
        isSubmitting = false;
        Fragment enterMobileNumberOTP = new EnterMobileNumberOTPFragment();

        Bundle bundle = new Bundle();
        if (isNotNull(phoneInputLayout)) {
            bundle.putString("mobileNumber", phoneInputLayout.getPhoneNumber());
        }
        enterMobileNumberOTP.setArguments(bundle);

        if (isNotNull(getFragmentManager())) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.anim.slide_from_right, R.anim.slideout_from_left,
                    R.anim.slide_from_left, R.anim.slideout_from_right);
            transaction.replace(R.id.fragment_container, enterMobileNumberOTP);
            transaction.addToBackStack("enterMobileOTP");
            transaction.commit();
        }
    }

    /**
     * The views must be bound before any of them is touched, and the listeners are set up after
     * onCreate has read checkSecondSignInOrder.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_password_login, container, false);
        ButterKnife.bind(this, view);

        toolbarText.setText(R.string.enter_login_details);

        if(isNotNull(phoneInputLayout)) {
            phoneInputLayout.setHint(R.string.phone);
            phoneInputLayout.requestFocus();
        }
        // With the ABM feature flag on, the send layout gets the ABM border drawable instead of
        // the layout's own background.
        if (FeatureFlags.isAbmEnabled()) {
            sendButtonLayout.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }

        // The send layout starts disabled, and the dimmed 0.3 alpha is applied only when the first
        // text change runs updateSendButtonState.
        sendButtonLayout.setEnabled(false);

        setupPasswordToggle();
        setupTextWatchers();
        setupClickListeners();

        return view;
    }

    /**
     * Enables the send layout at full opacity only when a phone field exists, its raw input passes
     * isValidNumberLength and the password is non-empty; every other case disables it at 0.3
     * alpha. A valid number with an empty password therefore stays disabled, and the
     * eight-character minimum is checked only on send.
     */
    private void updateSendButtonState() {
        if (isNotNull(phoneInputLayout)) {
            if (MediaFileUtils.isValidNumberLength(phoneInputLayout.getRawInput())) {
                if (isNotEmpty(editTextPassword.getText().toString())) {
                    sendButtonLayout.setEnabled(true);
                    sendButtonLayout.setAlpha(1.0f);
                } else {
                    sendButtonLayout.setEnabled(false);
                    sendButtonLayout.setAlpha(0.3f);
                }
            } else {
                sendButtonLayout.setAlpha(0.3f);
                sendButtonLayout.setEnabled(false);
            }
        } else {
            sendButtonLayout.setEnabled(false);
            sendButtonLayout.setAlpha(0.3f);
        }
    }

    /**
     * Marks the phone field, its spinner container and the password field with the error
     * background, unlocks the inputs through hideLoading and shows the presenter's message.
     */
    @Override
    public void showError(String errorMessage) {
        isSubmitting = false;
        if (isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_error);
            phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_error);
        }

        hideLoading();
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectPasswordError.setText(errorMessage);
        incorrectPasswordError.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a failure that carries no message of its own, choosing the text by the type of the
     * throwable.
     */
    @Override
    public void onRequestFailed(Throwable t) {
        isSubmitting = false;
        if (isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_error);
            phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_error);
        }

        hideLoading();
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectPasswordError.setVisibility(View.VISIBLE);

        // A SocketTimeoutException is an IOException and so shows the no-internet text, while any
        // other throwable shows the generic error text.
        if (t instanceof IOException) {
            incorrectPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectPasswordError.setText(R.string.some_error_occurred);
        }
    }

    /**
     * Records the session after a successful login. The phone number is saved, the e-mail is set
     * to an empty string and the pending OTP is cleared. On API 23 and above, the typed password
     * also goes to PasswordEncryptor.
     */
    @Override
    public void onLoginSucceeded(AddPasswordResult loginProcessData) {
        userSession.setLoggedInUserPhone(phoneInputLayout.getPhoneNumber());

        userSession.setLoggedInUserEmail("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PasswordEncryptor.storePassword(editTextPassword.getText().toString());
        }
        isSubmitting = false;
        userSession.setPendingOtp("");

        boolean isBiometricAvailable = BiometricUtils.isBiometricAvailable(getContext());
        // The fingerprint offer appears only when the company config enables biometrics, the
        // device reports biometrics available and fingerprint login is not already on; otherwise
        // the login-success screen follows. Both screens receive the login data under
        // bundleLoginProcessData, the key that InitializingScreenFragment reads.
        boolean showFingerprintFragment =
                ChatTextFormatter.isBiometricEnabled(userSession.getModelCompanyConfig()) &&
                        isBiometricAvailable && !userSession.isFingerprintLoginEnabled();

        if (showFingerprintFragment) {
            Fragment enableFingerprint = new EnableFingerprintFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("bundleLoginProcessData", loginProcessData);
            enableFingerprint.setArguments(bundle);

            if (isNotNull(getFragmentManager())) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
                transaction.replace(R.id.fragment_container, enableFingerprint);
                transaction.addToBackStack("enableFingerprint");
                // commitAllowingStateLoss lets the transaction run even after the host state is
                // saved, at the cost of it not being kept in that saved state.
                transaction.commitAllowingStateLoss();
            }
        } else {
            Fragment loginSuccessful = new LoginSuccessfulFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundleLoginProcessData", loginProcessData);
            loginSuccessful.setArguments(bundle);

            if (isNotNull(getFragmentManager())) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
                transaction.replace(R.id.fragment_container, loginSuccessful);
                transaction.addToBackStack("loginSuccessful");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Swaps the proceed icon for the progress bar and disables both fields, the send layout and
     * the dimmed forgot-password link, so nothing can change while the request runs.
     */
    private void showLoading() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setEnabled(false);
            phoneInputLayout.getSpinner().setEnabled(false);
        }
        editTextPassword.setEnabled(false);
        sendButtonLayout.setEnabled(false);
        textViewforgottenPassword.setEnabled(false);
        textViewforgottenPassword.setAlpha(0.3f);
    }

    /**
     * Removes every space character and moves the cursor to the end, so "ab c d" becomes "abcd".
     * setText fires the password watcher again, and the contains check ends that second pass
     * because no space is left; tabs and other whitespace are kept.
     */
    private void stripSpacesFromPassword(EditText editText) {
        String text = editText.getText().toString();

        if (text.length() > 0 && text.contains(" ")) {
            editText.setText(editText.getText().toString().replaceAll(" ", ""));
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Undoes showLoading. The proceed icon returns, the progress bar hides, and the fields, send
     * layout and forgot-password link are enabled again, with the link back at full opacity.
     */
    private void hideLoading() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setEnabled(true);
            phoneInputLayout.getSpinner().setEnabled(true);
        }
        editTextPassword.setEnabled(true);
        sendButtonLayout.setEnabled(true);
        textViewforgottenPassword.setEnabled(true);
        textViewforgottenPassword.setAlpha(1.0f);
    }

    /**
     * Consumes a finger-up on the trailing icon to toggle masking. Other touches return false, so
     * focus and cursor handling go on as usual.
     */
    private void setupPasswordToggle() {
        editTextPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable, because the array is
                // ordered left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;
                // A tap on the trailing icon toggles whether the password is shown
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts when its raw x lies within the drawable's width of the right
                    // edge. With getRight at 900 and a 60-pixel icon, an x of 840 or more
                    // qualifies.
                    if (event.getRawX() >= (editTextPassword.getRight() - editTextPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        // An empty password is not toggled, and the touch then falls through to
                        // normal handling.
                        if (editTextPassword.getText().length() > 0) {
                            // Changing the transformation method can move the cursor, so its end
                            // position is saved here and restored below.
                            int selection = editTextPassword.getSelectionEnd();
                            if (passwordVisible) {
                                editTextPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_password_hidden, 0);
                                editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                passwordVisible = false;
                            } else {
                                editTextPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_show, 0);
                                editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                passwordVisible = true;
                            }
                            editTextPassword.setSelection(selection);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Starts true. While it is true, a tap shows the text through HideReturnsTransformationMethod
     * with the hidden icon and sets the flag false; while it is false, a tap masks the text again
     * with the show icon.
     */
    private boolean passwordVisible = true;

    /**
     * Any edit in either field resets all error backgrounds, hides the error text while keeping
     * its space, and re-evaluates the send layout.
     */
    private void setupTextWatchers() {
        if (isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_state);
                    phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_state);
                    editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                    incorrectPasswordError.setVisibility(View.INVISIBLE);
                    updateSendButtonState();
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });
        }
        editTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_state);
                phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_state);
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                incorrectPasswordError.setVisibility(View.INVISIBLE);
                updateSendButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change, so typed or pasted spaces never stay in the password.
                stripSpacesFromPassword(editTextPassword);
            }
        });
    }

    /**
     * The forgot-password listener receives checkSecondSignInOrder as it was read in onCreate.
     */
    private void setupClickListeners() {
        backButtonToolbar.setOnClickListener(v -> onBackClicked(v));

        sendButtonLayout.setOnClickListener(v -> onSendClicked(v));

        textViewforgottenPassword.setOnClickListener(new ForgotPasswordClickListener(getContext(), false, checkSecondSignInOrder));
    }

    private void onBackClicked(View v) {
        if (isNotNull(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    /**
     * A tap while offline only marks the fields and shows the no-internet text. Online, passwords
     * shorter than eight characters are rejected locally. For example, "abc1234" shows the length
     * error, while "abc12345" locks the form, hides the keyboard and calls presenter.login.
     */
    private void onSendClicked(View v) {
        if (PhoneHelper.isNetworkConnected()) {
            if (isNotNull(phoneInputLayout)) {
                phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_state);
                phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_state);
            }
            editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
            // The length is counted after the watcher has already stripped the spaces.
            if (editTextPassword.getText().length() >= 8) {
                incorrectPasswordError.setVisibility(View.INVISIBLE);
                showLoading();
                // The keyboard is hidden only while a context exists, but the login request goes
                // out either way.
                if (isNotNull(getContext()))
                    ToastUtils.hideKeyboard(getContext(), phoneInputLayout);
                presenter.login(phoneInputLayout.getPhoneNumber(), editTextPassword.getText().toString());
                isSubmitting = true;
            } else {
                isSubmitting = false;
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
                incorrectPasswordError.setText(R.string.password_should_be_at_least_be_8_characters);
                incorrectPasswordError.setVisibility(View.VISIBLE);
            }
        } else {
            if (isNotNull(phoneInputLayout)) {
                phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_error);
                phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_error);
            }
            editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
            incorrectPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
            incorrectPasswordError.setVisibility(View.VISIBLE);
            isSubmitting = false;
        }
    }
}
