/*
 * Screen where the user types a four-digit one-time code sent to a phone number and submits it for
 * one of three flows chosen from the fragment arguments: password reset, login of a partially
 * registered account, or plain OTP login. onCreateView binds the views, starts a fifteen-minute
 * expiry countdown and unlocks resending after sixty seconds. Text watchers move focus between the
 * four single-character boxes and decide whether the continue button is enabled. A continue click
 * joins the boxes, locks the form and hands the code to the injected presenter, whose callbacks
 * either show an error and unlock the form or replace this fragment with the next screen.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.base.LoginBaseScreen;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Implements the view callbacks the presenter invokes; userSession, showSnackbar and the default
 * onAccountLocked come from inherited members.
 */
public class EnterMobileNumberOTPFragment extends LoginBaseScreen implements EnterMobileNumberOTPView {

    @BindView(R.id.mobile_number_otp)
    TextView mobileNumberOtp;
    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;
    @BindView(R.id.et1)
    EditText et1;
    @BindView(R.id.et2)
    EditText et2;
    @BindView(R.id.et3)
    EditText et3;
    @BindView(R.id.et4)
    EditText et4;
    @BindView(R.id.text_view_remaining_time)
    TextView remainingTimeOtpTextView;
    @BindView(R.id.button_continue_otp)
    LinearLayout buttonContinueOtp;
    /**
     * Current expiry timer. startCountdown replaces it, so the old one must be cancelled first
     * (resetCountdown), or both keep ticking and advancing the shared tickCount.
     */
    private CountDownTimer otpTimer;
    /**
     * Countdown length in ms, set to 900000 (15 minutes). onTick derives the remaining time from
     * this and tickCount rather than from the timer's own millisUntilFinished.
     */
    private int totalDurationMillis;
    /**
     * Callbacks counted since the countdown last started; each onTick adds one second of elapsed
     * time.
     */
    private int tickCount;
    /**
     * Read from the arguments; when true, a continue click takes the password-reset route ahead of
     * every other route.
     */
    private boolean isFromForgetPassword;
    @BindView(R.id.incorrect_otp)
    TextView incorrectOTPError;
    /**
     * The four box contents joined in order, e.g. "1", "2", "3", "4" gives "1234".
     */
    private String enteredOtp;
    @BindView(R.id.otp_resend_button)
    TextView resendButton;
    /**
     * False until 60 s after the view is created, and false again for 60 s after each resend.
     */
    private boolean resendAllowed = false;
    /**
     * Seconds field (0 to 59) of the latest expiry display, shown in the snackbar while resend is
     * locked; at 14:07 it holds 7.
     */
    private long secondsUntilResend;
    /**
     * Only passed on to CreatePasswordFragment in onLoginCancelled.
     */
    public boolean prefillMobileNumber;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    private boolean isPartiallyRegistered;
    @BindView(R.id.button_proceed)
    ImageView buttonProceed;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * True from a continue click until one of the presenter callbacks below clears it.
     */
    public boolean isRequestInFlight = false;
    /**
     * From the "mobileNumber" argument, or null when there are no arguments or the key is absent.
     */
    private String mobileNumber;

    @Inject
    EnterMobileNumberOTPPresenter<EnterMobileNumberOTPView> presenter;

    /**
     * Blocks input and resend while a verification request runs, and swaps the proceed icon for
     * the spinner.
     */
    private void showLoadingState() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        et1.setEnabled(false);
        et2.setEnabled(false);
        et3.setEnabled(false);
        et4.setEnabled(false);
        buttonContinueOtp.setEnabled(false);
        resendButton.setEnabled(false);
        resendButton.setAlpha(0.3f);
    }


    /**
     * Reverses showLoadingState. showError and onRequestFailed call it so the user can correct the
     * code and retry.
     */
    private void hideLoadingState() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        et1.setEnabled(true);
        et2.setEnabled(true);
        et3.setEnabled(true);
        et4.setEnabled(true);
        buttonContinueOtp.setEnabled(true);
        resendButton.setEnabled(true);
        resendButton.setAlpha(1.0f);
    }


    private void bindClickListeners() {
        resendButton.setOnClickListener(this::onResendClicked);
        backButtonToolbar.setOnClickListener(this::onBackClicked);
        buttonContinueOtp.setOnClickListener(this::onContinueClicked);
    }


    /**
     * Scheduled once from onCreateView. enableResendAfterCooldown sets the same flag but is
     * scheduled after each resend.
     */
    private void enableResendOnStart() {
        resendAllowed = true;
    }

    private void enableResendAfterCooldown() {
        resendAllowed = true;
    }


    /**
     * Runs only when resendAllowed is true: it clears and reopens the boxes, restarts the
     * 15-minute countdown and asks the presenter for a new code. Otherwise it only reports the
     * wait.
     */
    private void onResendClicked(View view) {
        if (resendAllowed) {
            incorrectOTPError.setVisibility(View.GONE);
            remainingTimeOtpTextView.setVisibility(View.VISIBLE);

            resendAllowed = false;

            // A no-argument Handler posts to the looper of the calling thread, which for a click
            // listener is the main thread.
            new Handler().postDelayed(this::enableResendAfterCooldown, 60000);

            // Clearing fires each box's text watcher with length 0, which moves focus backward;
            // the requestFocus below puts it back on the first box.
            et1.setText("");
            et2.setText("");
            et3.setText("");
            et4.setText("");
            // The boxes are re-enabled because onFinish disables them when the code expires.
            et1.setEnabled(true);
            et2.setEnabled(true);
            et3.setEnabled(true);
            et4.setEnabled(true);
            et1.requestFocus();
            // Cancels the running timer and zeroes tickCount before a new timer is created.
            resetCountdown();
            startCountdown();

            resendOtp();
        } else {
            // %02d pads the seconds, so 7 is shown as "07".
            showSnackbar(getView(), getString(R.string.you_can_resend_code_after_seconds, String.format("%02d", secondsUntilResend)), false);
        }
    }

    /**
     * getActivity is null once the fragment is detached, hence the guard.
     */
    private void onBackClicked(View v) {
        if (ValidationUtils.isNotNull(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    private void onContinueClicked(View v) {
        incorrectOTPError.setVisibility(View.GONE);
        // getText is never null for an EditText, so empty boxes simply contribute nothing to the
        // joined string.
        enteredOtp = et1.getText().toString() + et2.getText().toString() + et3.getText().toString() + et4.getText().toString();

        showLoadingState();
        if (ValidationUtils.isNotNull(getContext())) {
            ToastUtils.hideKeyboard(getContext(), et1);
        }
        // Route order: reset first, then partially registered login with an empty second argument,
        // else plain OTP login.
        if (isFromForgetPassword) {
            presenter.verifyOtpForReset(mobileNumber, enteredOtp);
        }else if (isPartiallyRegistered) {
            presenter.loginWithPhone(mobileNumber, "", enteredOtp);
    } else {
        presenter.verifyOtpAndLogin(mobileNumber, enteredOtp);

    }
        // Set after the presenter call returns. Every callback below resets it.
        isRequestInFlight = true;
}


    private void resendOtp() {
        presenter.resendPhoneOtp(mobileNumber);
    }

    /**
     * Precondition: otpTimer is non-null, which holds once onCreateView has called startCountdown.
     */
    private void resetCountdown() {
        totalDurationMillis = 15 * 60 * 1000;
        tickCount = 0;
        otpTimer.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_otp_mobile, container, false);
        // The Unbinder that bind returns is not kept, so views stay referenced until the fields
        // are overwritten.
        ButterKnife.bind(this, rootView);
        toolbarText.setText(R.string.enter_otp);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean already yields the flag, and the String round trip gives back the same
            // value; the default is false.
            isFromForgetPassword = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isFromForgetPassword", false)));
            prefillMobileNumber = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("prefillMobileNumber", false)));
            // Bundle.get returns Object; the cast gives null for a missing key.
            mobileNumber = (String) bundle.get("mobileNumber");
            isPartiallyRegistered = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isPartiallyRegistered",false)));
            mobileNumberOtp.setText(mobileNumber);
        }

        // The feature flag only restyles the continue button and the resend text.
        if (FeatureFlags.isAbmEnabled()) {
            buttonContinueOtp.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
            resendButton.setTextColor(getResources().getColor(R.color.abmColor));
        }

        // initially disabled
        buttonContinueOtp.setEnabled(false);

        et1.requestFocus();
        tickCount = 0;
        // 15 * 60 * 1000 = 900000 ms; this must be set before startCountdown reads it.
        totalDurationMillis = 15 * 60 * 1000;
        // The first resend unlock is a separate 60 s delay, independent of the expiry timer.
        new Handler().postDelayed(this::enableResendOnStart, 60000);
        startCountdown();

        bindClickListeners();
        addOtpTextWatchers();

        return rootView;
    }

    /**
     * Each box has a watcher, and only afterTextChanged acts. One character moves focus to the
     * first later box that does not hold exactly one character, and an empty box moves focus one
     * box back. Any other length leaves focus and the button unchanged.
     */
    private void addOtpTextWatchers() {
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the previous error or expiry message.
                incorrectOTPError.setVisibility(View.GONE);
                // Filling et1 checks only et2, et3 and et4; continue is enabled (alpha 1) when all
                // three hold one character, otherwise it is dimmed to 0.3 and disabled.
                if (s.length() == 1) {
                    if (et2.getText().toString().length() == 1) {
                        if (et3.getText().toString().length() == 1) {
                            if (et4.getText().toString().length() == 1) {
                                buttonContinueOtp.setAlpha(1);
                                buttonContinueOtp.setEnabled(true);
                                et4.requestFocus();
                            } else {
                                buttonContinueOtp.setAlpha(0.3f);
                                buttonContinueOtp.setEnabled(false);
                                et4.requestFocus();
                            }
                        } else {
                            buttonContinueOtp.setAlpha(0.3f);
                            buttonContinueOtp.setEnabled(false);
                            et3.requestFocus();
                        }
                    } else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et2.requestFocus();
                    }
                } else if (s.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    et1.requestFocus();
                }
            }
        });

        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);
                // Filling et2 checks only et3 and et4 before enabling continue.
                if (s.length() == 1) {
                    if (et3.getText().toString().length() == 1) {
                        if (et4.getText().toString().length() == 1) {
                            buttonContinueOtp.setAlpha(1);
                            buttonContinueOtp.setEnabled(true);
                            et4.requestFocus();
                        } else {
                            buttonContinueOtp.setAlpha(0.3f);
                            buttonContinueOtp.setEnabled(false);
                            et4.requestFocus();
                        }
                    } else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et3.requestFocus();
                    }

                } else if (s.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    et1.requestFocus();
                }
            }
        });

        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);
                // Filling et3 checks only et4, and focus moves to et4 either way.
                if (s.length() == 1) {
                    if (et4.getText().toString().length() == 1) {
                        buttonContinueOtp.setAlpha(1);
                        buttonContinueOtp.setEnabled(true);
                        et4.requestFocus();
                    } else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et4.requestFocus();
                    }

                } else if (s.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    et2.requestFocus();
                }
            }
        });

        et4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);
                if (s.length() == 1) {
                    // The last box checks all three earlier boxes; when they are complete, focus
                    // stays here.
                    if (et1.getText().toString().length() == 1 && et2.getText().toString().length() == 1 && et3.getText().toString().length() == 1) {
                        buttonContinueOtp.setAlpha(1);
                        buttonContinueOtp.setEnabled(true);
                    } else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et4.requestFocus();
                    }

                } else if (s.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    et3.requestFocus();

                }
            }
        });
    }

    /**
     * Starts a 1-second-interval timer over totalDurationMillis and stores it in otpTimer so
     * resetCountdown and onDestroyView can cancel it.
     */
    private void startCountdown() {
        otpTimer = new CountDownTimer(totalDurationMillis, 1000) {
            @Override
            public void onFinish() {
                tickCount += 1;
                remainingTimeOtpTextView.setVisibility(View.GONE);
                incorrectOTPError.setVisibility(View.VISIBLE);
                incorrectOTPError.setText(R.string.otp_expired_please_resend_code_to_proceed);

                et1.setEnabled(false);
                et2.setEnabled(false);
                et3.setEnabled(false);
                et4.setEnabled(false);
                buttonContinueOtp.setEnabled(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {

                Log.v("Log_tag", "Tick of Progress" + tickCount + millisUntilFinished);
                tickCount += 1;
                // Worked example: with tickCount 125, 900000 - 125000 = 775000 ms, giving 12
                // minutes and 55 seconds, shown as "12:55". The first tick gives 899000 ms,
                // "14:59".
                int remainingMillis = totalDurationMillis - (tickCount * 1000);
                long minutes = (remainingMillis / (1000 * 60)) % 60;
                long seconds = (remainingMillis / 1000) % 60;
                secondsUntilResend = seconds;

                String formattedTime = String.format("%02d:%02d", minutes, seconds);

                // When the fragment is detached there is no context for the string resource, so
                // fixed English text is used instead.
                if (ValidationUtils.isNotNull(getContext())) {
                    remainingTimeOtpTextView.setText(getContext().getString(R.string.expires_in, formattedTime));
                } else {
                    remainingTimeOtpTextView.setText("expires in " + formattedTime);
                }

            }
        }.start();
    }


    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        // Fills the injected presenter field; it must run before any click reaches the presenter.
        fragmentComponent.inject(this);
    }

/**
 * Only clears the in-flight flag after the inherited handling; the loading state is left as it is.
 */
@Override
    public void onAccountLocked() {
        super.onAccountLocked();
    isRequestInFlight = false;
}

    /**
     * Called by the presenter after the reset code is accepted. It opens CreatePasswordFragment
     * with the phone number (only when non-null) and the prefill flag.
     */
    @Override
    public void onLoginCancelled() {
        isRequestInFlight = false;
        Fragment fragment = new CreatePasswordFragment();
        Bundle bundle = new Bundle();
        if (ValidationUtils.isNotNull(mobileNumber)) {
            bundle.putString("mobileNumber", mobileNumber);
        }
        bundle.putBoolean("prefillMobileNumber", prefillMobileNumber);
        fragment.setArguments(bundle);
        if (ValidationUtils.isNotNull(getFragmentManager())) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            // The back-stack entry is named, so a back press returns to this OTP screen.
            fragmentTransaction.addToBackStack("createPassword");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cancelling the timer stops onTick and onFinish from writing to views after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ValidationUtils.isNotNull(otpTimer)) {
            otpTimer.cancel();
        }
    }

    /**
     * Opens password creation in the default-password flow; unlike onLoginCancelled, it passes no
     * phone number.
     */
    @Override
    public void onPasswordSetRequired() {
        isRequestInFlight = false;
        Fragment fragment = new CreatePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDefaultPasswordFlow",true);
        fragment.setArguments(bundle);

        if (ValidationUtils.isNotNull(getFragmentManager())) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.addToBackStack("createPassword");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows the message the presenter supplies and unlocks the form for another try.
     */
    @Override
    public void showError(String errorMessage) {
        isRequestInFlight = false;
        hideLoadingState();
        incorrectOTPError.setVisibility(View.VISIBLE);
        incorrectOTPError.setText(errorMessage);
    }

    @Override
    public void onRequestFailed(Throwable t) {
        isRequestInFlight = false;
        hideLoadingState();
        incorrectOTPError.setVisibility(View.VISIBLE);
        // IOException covers network-level failures, so those get the connectivity message; every
        // other throwable gets the generic message.
        if (t instanceof IOException) {
            incorrectOTPError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectOTPError.setText(R.string.some_error_occured_please_try_later);
        }
    }

    @Override
    public void onLoginSucceeded(AddPasswordResult loginData) {
        isRequestInFlight = false;
        // The login session id is cleared before the result is passed to the success screen.
        userSession.setSessionId("");
        Fragment fragment = new LoginSuccessfulFragment();
        Bundle bundle = new Bundle();
        // The whole result is passed as a Serializable under "bundleLoginProcessData".
        bundle.putSerializable("bundleLoginProcessData", loginData);
        fragment.setArguments(bundle);

        if (ValidationUtils.isNotNull(getFragmentManager())) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.addToBackStack("loginSuccessful");
            // commitAllowingStateLoss still runs after state has been saved, as in the other
            // navigations.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

}
