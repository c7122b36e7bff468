/*
 * A login screen that takes an email and a password, checks them locally and hands them to its
 * presenter, then moves on according to which callback the presenter invokes. onCreate reads a
 * sign-in order flag from the arguments, and onCreateView binds views and installs the password
 * toggle, text watchers and click listeners. The text watchers keep the proceed button's enabled
 * state and the error display in step with the input, and a proceed click shows a loading state
 * and calls login. The callbacks either restore the form with an error, or replace the fragment
 * container with the password, OTP, fingerprint or success screen, each added to the back stack.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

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

import com.png.android.R;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.onClicks.ForgotPasswordClickListener;
import com.callevik.android.keystore.PasswordEncryptor;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.base.LoginBaseScreen;
import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.utils.biometric.BiometricUtils;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.FeatureFlags;

import java.io.IOException;

public class EmailPasswordLoginFragment extends LoginBaseScreen implements EmailPasswordLoginView {

    @BindView(R.id.text_view_forgotten_password)
    TextView textViewforgottenPassword;

    @BindView(R.id.enter_email_layout)
    RelativeLayout enterEmailLayout;

    @BindView(R.id.edit_text_email)
    EditText editTextEmail;

    @BindView(R.id.edit_text_password)
    EditText editTextPassword;

    @BindView(R.id.send_button_progress_bar)
    LinearLayout sendButtonLayout;

    @BindView(R.id.button_proceed)
    ImageView buttonProceed;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;

    @BindView(R.id.toolbar_text)
    TextView toolbarText;

    @BindView(R.id.incorrect_password)
    TextView incorrectPasswordError;


    /**
     * True while the password is masked, as the toggle reads it: a tap while true reveals the text
     * and sets this to false.
     */
    private boolean isPasswordVisible = true;
    /**
     * Set true once a login request is sent. Each outcome callback here sets it back to false,
     * except onAccountSuspended, which leaves that to onOtpSent.
     */
    public boolean loginInProgress = false;
    /**
     * Filled in by EmailPasswordLoginInjector.injectPresenter; a proceed click dereferences it, so
     * it must be set before the form is used.
     */
    EmailPasswordLoginPresenter<EmailPasswordLoginView> presenter;

    /**
     * Enables the proceed button only when both input areas are shown, the trimmed email passes
     * validation and the password is not empty. Every other case disables it and dims it to 30%
     * alpha; for example, a valid email with an empty password lands in the inner else.
     */
    private void updateSendButtonState() {
        if (enterEmailLayout.getVisibility() == View.VISIBLE && editTextPassword.getVisibility() == View.VISIBLE) {
            if (ChatTextFormatter.isValidEmail(editTextEmail.getText().toString().trim())) {
                if (ObjectUtils.isNotEmpty(editTextPassword.getText().toString())) {
                    sendButtonLayout.setEnabled(true);
                    sendButtonLayout.setAlpha(1.00f);
                } else {
                    sendButtonLayout.setEnabled(false);
                    sendButtonLayout.setAlpha(0.30f);
                }
            } else {
                sendButtonLayout.setEnabled(false);
                sendButtonLayout.setAlpha(0.30f);
            }
        } else {
            sendButtonLayout.setEnabled(false);
            sendButtonLayout.setAlpha(0.30f);
        }
    }

    /**
     * Locks the form while a request is pending: the arrow is swapped for the spinner and every
     * input and link is disabled, so the credentials cannot be edited or sent again mid-request.
     */
    private void showLoading() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        editTextEmail.setEnabled(false);
        editTextPassword.setEnabled(false);
        sendButtonLayout.setEnabled(false);
        textViewforgottenPassword.setEnabled(false);
        textViewforgottenPassword.setAlpha(0.3f);
    }

    /**
     * Strips every space and puts the cursor at the end, so "ab c" becomes "abc" with the cursor
     * after "c". setText fires the watchers again, and the contains check makes that second pass a
     * no-op, which stops the recursion.
     */
    private void removeSpaces(EditText et) {
        String str = et.getText().toString();
        if (str.length() > 0 && str.contains(" ")) {
            et.setText(et.getText().toString().replaceAll(" ", ""));
            et.setSelection(et.getText().length());
        }
    }

    /**
     * Reverses every change made by showLoading, returning the form to an editable state.
     */
    private void hideLoading() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        editTextEmail.setEnabled(true);
        editTextPassword.setEnabled(true);
        sendButtonLayout.setEnabled(true);
        textViewforgottenPassword.setEnabled(true);
        textViewforgottenPassword.setAlpha(1.0f);
    }

    /**
     * Any edit clears the error text and the red backgrounds and re-evaluates the proceed button.
     * The email watcher resets both fields' backgrounds because a failed request marks both; the
     * password watcher resets only its own.
     */
    private void addTextWatchers() {
        editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_state);
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                incorrectPasswordError.setVisibility(View.INVISIBLE);
                updateSendButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        editTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                incorrectPasswordError.setVisibility(View.INVISIBLE);
                updateSendButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Spaces are removed after each change, so the length checked on proceed counts
                // only non-space characters.
                removeSpaces(editTextPassword);
            }
        });
    }

    private void setClickListeners() {
        // Back defers to the activity and does nothing once the fragment has no activity.
        backButtonToolbar.setOnClickListener(view -> onBackClicked(view));
        sendButtonLayout.setOnClickListener(view -> onProceedClicked(view));
        // The forgot-password flow is given the sign-in order flag read in onCreate.
        textViewforgottenPassword.setOnClickListener(new ForgotPasswordClickListener(getContext(), false, checkSecondSignInOrder));
    }

    private void onBackClicked(View view) {
        if (ObjectUtils.isNotNull(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    private void onProceedClicked(View view) {
        if (PhoneHelper.isNetworkConnected()) {
            editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_state);
            editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
            if (editTextPassword.getText().length() >= 8) {
                incorrectPasswordError.setVisibility(View.INVISIBLE);
                // Loading is shown before the request is sent, so the inputs are locked while it
                // is pending.
                showLoading();
                if (ObjectUtils.isNotNull(getContext())) {
                    ToastUtils.hideKeyboard(getContext(), editTextEmail);
                }
                presenter.login(editTextEmail.getText().toString().trim().toLowerCase(), editTextPassword.getText().toString());
                loginInProgress = true;
            } else {
                loginInProgress = false;
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
                incorrectPasswordError.setText(R.string.password_should_be_at_least_be_8_characters);
                incorrectPasswordError.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a connection both fields turn red and the offline message is shown; no
            // request is made and the progress flag stays false.
            editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
            editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
            incorrectPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
            incorrectPasswordError.setVisibility(View.VISIBLE);
            loginInProgress = false;
        }
    }

    // Tapping the trailing drawable of the password field toggles between masked and plain text.
    private void setPasswordToggle() {
        editTextPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a finger lift counts, and only inside the end drawable's width measured
                // back from the field's right edge.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getRawX() >= (editTextPassword.getRight() - editTextPassword.getCompoundDrawables()[2].getBounds().width())) {
                        // An empty field ignores the tap, and returning false lets the touch reach
                        // the normal EditText handling.
                        if (editTextPassword.getText().length() > 0) {
                            // The cursor position is saved and put back after the switch, so the
                            // cursor stays where it was when the text is shown or masked.
                            int selection = editTextPassword.getSelectionEnd();
                            if (isPasswordVisible) {
                                editTextPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_password_hidden, 0);
                                editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                isPasswordVisible = false;
                            } else {
                                editTextPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_show, 0);
                                editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                isPasswordVisible = true;
                            }
                            editTextPassword.setSelection(selection);
                            // Returning true consumes the touch so the field does not handle it
                            // further.
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Defaults to false when no arguments are given. It must be set before onCreateView, because
     * setClickListeners passes its current value into the forgot-password listener only once.
     */
    private boolean checkSecondSignInOrder = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing key reads as false.
            boolean data = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("checkSecondSignInOrderOption", false)));
            this.checkSecondSignInOrder = data;
        }
    }

    @Override
    protected void injectDependencies(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_password_login, container, false);
        // Views must be bound before any of the setup below touches the fields.
        ButterKnife.bind(this, view);

        // With the feature flag on, the proceed button takes a different background drawable.
        if (FeatureFlags.isAbmEnabled()) {
            sendButtonLayout.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }

        toolbarText.setText(R.string.enter_login_details);
        editTextEmail.requestFocus();
        // Starts disabled; the text watchers enable it once the input is valid.
        sendButtonLayout.setEnabled(false);
        setPasswordToggle();
        addTextWatchers();
        setClickListeners();

        return view;
    }

    @Override
    public void showError(String message) {
        // Shows a message from the presenter, unlocks the form and marks both fields as errored.
        loginInProgress = false;
        hideLoading();
        editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectPasswordError.setText(message);
        incorrectPasswordError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestFailed(Throwable throwable) {
        loginInProgress = false;
        hideLoading();
        editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectPasswordError.setVisibility(View.VISIBLE);
        // An IOException is treated as a connectivity problem and gets the offline text; any other
        // throwable gets the generic message.
        if (throwable instanceof IOException) {
            incorrectPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectPasswordError.setText(R.string.some_error_occurred);
        }
    }

    @Override
    public void onAccountLocked() {
        // Leaves the screen handling to the base class and only clears the in-progress flag here.
        super.onAccountLocked();
        loginInProgress = false;
    }

    @Override
    public void onAccountSuspended() {
        // Instead of showing an error, asks for an email OTP using the email field's text as
        // typed, not trimmed or lowercased. The progress flag stays set until onOtpSent.
        presenter.sendEmailOtp(editTextEmail.getText().toString());
    }

    @Override
    public void onPasswordSetRequired() {
        // Opens the create-password screen marked as the default-password flow, with slide
        // animations and a back-stack entry so that back returns to this form. Nothing happens if
        // the fragment manager is null.
        loginInProgress = false;

        Fragment fragment = new CreatePasswordFragment();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDefaultPasswordFlow", true);
        fragment.setArguments(bundle);

        if (ObjectUtils.isNotNull(getFragmentManager())) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
            transaction.replace(R.id.fragment_container, fragment);
            transaction.addToBackStack("createPassword");
            transaction.commit();
        }
    }

    @Override
    public void onOtpSent() {
        loginInProgress = false;
        // Passes the typed email to the OTP entry screen under the "email" key.
        Fragment fragment = new EnterEmailOTPFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("email", editTextEmail.getText().toString());
        fragment.setArguments(bundle);

        if (ObjectUtils.isNotNull(getFragmentManager())) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
            transaction.replace(R.id.fragment_container, fragment);
            transaction.addToBackStack("enterEmailOTP");
            transaction.commit();
        }
    }

    @Override
    public void onLoginSucceeded(AddPasswordResult addPasswordResult) {
        // Records the email, clears the phone and the OTP token, and on API 23 and above keeps the
        // password through PasswordEncryptor. The fingerprint offer comes next only when the
        // company config enables biometrics, the device supports it and fingerprint login is not
        // yet on; otherwise the success screen comes next. Both screens get the login result under
        // "bundleLoginProcessData".
        userSession.setLoggedInUserEmail(editTextEmail.getText().toString());
        userSession.setLoggedInUserPhone("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PasswordEncryptor.storePassword(editTextPassword.getText().toString());
        }
        loginInProgress = false;
        userSession.setOtpToken("");
        boolean isBiometricSupported = BiometricUtils.isBiometricAvailable(getContext());
        if (ChatTextFormatter.isBiometricEnabled(userSession.getModelCompanyConfig()) && isBiometricSupported && !userSession.isFingerprintLoginEnabled()) {
            Fragment fragment = new EnableFingerprintFragment();
            final Bundle bundle = new Bundle();
            bundle.putSerializable("bundleLoginProcessData", addPasswordResult);
            fragment.setArguments(bundle);
            if (ObjectUtils.isNotNull(getFragmentManager())) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
                transaction.replace(R.id.fragment_container, fragment);
                transaction.addToBackStack("enableFingerprint");
                // These success transitions use commitAllowingStateLoss() while the other flows
                // use commit(); keep that difference in mind when changing either.
                transaction.commitAllowingStateLoss();
            }
        } else {
            Fragment fragment = new LoginSuccessfulFragment();
            final Bundle bundle = new Bundle();
            bundle.putSerializable("bundleLoginProcessData", addPasswordResult);
            fragment.setArguments(bundle);
            if (ObjectUtils.isNotNull(getFragmentManager())) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
                transaction.replace(R.id.fragment_container, fragment);
                transaction.addToBackStack("loginSuccessful");
                transaction.commitAllowingStateLoss();
            }
        }
    }
}
