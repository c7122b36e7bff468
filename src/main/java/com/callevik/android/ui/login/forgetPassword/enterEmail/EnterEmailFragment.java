/*
 * Shows an email step: the user types an email, asks for a one-time code, and on success moves on
 * to EnterEmailOTPFragment. onCreate reads the launch flags and onCreateView builds the screen
 * from them. A text watcher keeps the send button enabled only for a valid email, and a click
 * hands the email to the presenter. The presenter answers through onOtpSent, showError,
 * onRequestFailed or onAccountLocked, each of which clears requestInFlight; showError and
 * onRequestFailed also undo the loading state. When prefillEmail is set and the session holds an
 * email, the field is locked and the request is sent automatically.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.ui.login.base.LoginBaseScreen;
import com.callevik.android.ui.login.base.LoginView;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.ObjectUtils;

import java.io.IOException;

public class EnterEmailFragment extends LoginBaseScreen implements LoginView {
    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;
    @BindView(R.id.edit_text_email)
    EditText editTextEmail;
    @BindView(R.id.generateOTP)
    LinearLayout generatOTPForEmailBtn;
    @BindView(R.id.incorrect_email_address)
    TextView incorrectEmailAddressError;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.button_proceed)
    ImageView buttonProceed;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Set by the injector rather than here, and it must be in place before the send button is
     * clicked.
     */
    EnterEmailPresenter<Object> presenter;
    /**
     * True from the moment an OTP request is sent until one of the four presenter callbacks
     * answers. This class only writes it.
     */
    public boolean requestInFlight = false;

    /**
     * Defaults to false and stays false when the fragment has no arguments. It chooses the toolbar
     * title and is passed on to the next screen.
     */
    private boolean isFromForgetPassword = false;
    /**
     * Kept on the fragment rather than the view, so it survives the view being rebuilt when this
     * fragment returns from the back stack.
     */
    private boolean otpAutoRequested = false;
    public boolean prefillEmail;

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_email, container, false);
        ButterKnife.bind(this, view);

        // Apply ABM styling if the ABM flag is enabled
        if (FeatureFlags.isAbmEnabled()) {
            generatOTPForEmailBtn.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }

        // Reads isFromForgetPassword, which onCreate fills from the arguments, so the arguments must be
        // read before the view is created.
        if(isFromForgetPassword) {
            toolbarText.setText(R.string.recover_password);
        } else {
            toolbarText.setText(R.string.enter_email);
        }
        setClickListeners();

        // The watcher is attached before the prefill below, so the setText there also runs it.
        addEmailTextWatcher();

        // With a stored email the field is locked and the OTP request starts at once, only the
        // first time the view is created; the button is enabled first because performClick on a
        // disabled view does nothing.
        if(ObjectUtils.isTrue(prefillEmail) && ObjectUtils.isNotEmpty(userSession.getLoggedInUserEmail())) {
            editTextEmail.setText(userSession.getLoggedInUserEmail());
            editTextEmail.setEnabled(false);
            // Set after setText because the watcher has just enabled or disabled the button
            // depending on whether the stored email passes the email check. This line forces it on
            // either way.
            generatOTPForEmailBtn.setEnabled(true);
            generatOTPForEmailBtn.setAlpha(1f);
            if (!otpAutoRequested) {
                otpAutoRequested = true;
                generatOTPForEmailBtn.performClick();
            }
        } else {
            editTextEmail.setEnabled(true);
            editTextEmail.requestFocus();

            //setting email btn initially disabled
            generatOTPForEmailBtn.setEnabled(false);
            generatOTPForEmailBtn.setAlpha(0.3f);
        }
        return view;
    }

    private void addEmailTextWatcher() {
        editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_state);
                incorrectEmailAddressError.setVisibility(View.GONE);
                updateNextButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });
    }

    private void updateNextButtonState() {
        // The text is trimmed before checking, so an email with surrounding spaces enables the
        // button, yet the untrimmed text is what gets sent and forwarded.
        boolean enable = ChatTextFormatter.isValidEmail(editTextEmail.getText().toString().trim());
        if (enable) {
            generatOTPForEmailBtn.setEnabled(true);
            generatOTPForEmailBtn.setAlpha(1f);
        } else {
            generatOTPForEmailBtn.setEnabled(false);
            generatOTPForEmailBtn.setAlpha(0.3f);
        }

    }

    private void setClickListeners() {
        generatOTPForEmailBtn.setOnClickListener(this::onGenerateOtpClicked);
        backButtonToolbar.setOnClickListener(this::onBackClicked);
    }

    /**
     * Guarded because getActivity returns null once the fragment is detached.
     */
    private void onBackClicked(View view) {
        if(ObjectUtils.isNotNull(getActivity())){
            getActivity().onBackPressed();
        }
    }


    @Override
    public void onOtpSent() {
        requestInFlight = false;
        Fragment fragment = new EnterEmailOTPFragment();
        // The new screen gets the email as typed, untrimmed, plus both flags so it can keep the
        // same mode.
        Bundle bundle = new Bundle();
        bundle.putString("email", editTextEmail.getText().toString());
        bundle.putBoolean("isFromForgetPassword", isFromForgetPassword);
        bundle.putBoolean("prefillEmail", prefillEmail);
        fragment.setArguments(bundle);

        // If no fragment manager is available, the OTP screen is not shown and the loading state
        // stays as showLoading left it.
        if (ObjectUtils.isNotNull(getFragmentManager())) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
            transaction.replace(R.id.fragment_container, fragment);
            // Added to the back stack so that back returns here. Coming back rebuilds this view,
            // which is why otpAutoRequested guards the automatic click.
            transaction.addToBackStack("enterEmailOTP");
            transaction.commit();
        }
    }

    @Override
    public void showError(String error) {
        requestInFlight = false;
        hideLoading();
        // The error styling stays until the next edit or send, both of which reset the background
        // and hide the message.
        editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectEmailAddressError.setVisibility(View.VISIBLE);
        incorrectEmailAddressError.setText(error);
    }

    @Override
    public void onRequestFailed(Throwable throwable) {
        requestInFlight = false;
        editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectEmailAddressError.setVisibility(View.VISIBLE);
        hideLoading();
        if (throwable instanceof IOException) {
            incorrectEmailAddressError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectEmailAddressError.setText(R.string.some_error_occured_please_try_later);
        }
    }

    @Override
    public void onAccountLocked() {
        // The base handling runs first and the flag is cleared afterwards. Unlike the other error
        // paths, this one does not call hideLoading here.
        super.onAccountLocked();
        requestInFlight = false;
    }

    private void onGenerateOtpClicked(View view) {
        // Only emptiness is checked here, not the format. In the prefill path the button is forced
        // on, so a stored email reaches the presenter without passing the email check.
        if (ObjectUtils.isNotEmpty(editTextEmail.getText().toString())) {
            editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_state);
            incorrectEmailAddressError.setVisibility(View.GONE);
            showLoading();
            if (ObjectUtils.isNotNull(getContext()))
                ToastUtils.hideKeyboard(getContext(), editTextEmail);
            presenter.sendEmailOtp(editTextEmail.getText()
                    .toString());
            requestInFlight = true;
        }
    }

    private void showLoading() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        editTextEmail.setEnabled(false);
        generatOTPForEmailBtn.setEnabled(false);
    }
    private void hideLoading() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Mirrors the choice in onCreateView: in prefill mode the field stays locked after a
        // failure, so the user can only retry the same email.
        if(ObjectUtils.isTrue(prefillEmail) && ObjectUtils.isNotEmpty(userSession.getLoggedInUserEmail())) {
            editTextEmail.setEnabled(false);
        } else {
            editTextEmail.setEnabled(true);
        }
        // Re-enabled without rerunning the email check, so a retry is possible even after the
        // server rejects an email; alpha is left unchanged.
        generatOTPForEmailBtn.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // String.valueOf followed by parseBoolean round-trips the value: true becomes "true"
            // and then true again, so the result equals what getBoolean returned.
            isFromForgetPassword = Boolean.parseBoolean(String.valueOf(arguments.getBoolean("isFromForgetPassword", false)));
            prefillEmail = Boolean.parseBoolean(String.valueOf(arguments.getBoolean("prefillEmail", false)));
        }
    }
}
