/*
 * Drives a four-box one-time-code screen: it reads the email and flow flags from its arguments,
 * runs a 15-minute expiry countdown and a 60-second resend cooldown, and enables the continue
 * button once the boxes are filled. Continue joins the four characters into one code, locks the
 * inputs and hands the email and code to the presenter, which runs the password-reset check or the
 * login check depending on a flag. The presenter answers through the view callbacks at the end of
 * the class, which either unlock the inputs to show an error or replace this fragment with the
 * next screen. The countdown, the canResend flag and the enabled state of the inputs are shared
 * between the timer callbacks, the resend handler and these result callbacks.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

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
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.FeatureFlags;

import java.io.IOException;

import javax.inject.Inject;

public class EnterEmailOTPFragment extends LoginBaseScreen implements EnterEmailOTPView {

    /**
     * Set when a verify request is sent and cleared again by each of the result callbacks below.
     */
    public boolean verifying = false;

    /**
     * Filled by injectDependencies or set directly through EnterEmailOTPFragmentInjector; it must
     * be in place before any click reaches onContinueClicked or onResendClicked.
     */
    @Inject
    EnterEmailOTPPresenter<EnterEmailOTPView> presenter;

    @BindView(R.id.email_id_otp)
    TextView emailOtp;

    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;

    /**
     * The four code boxes; onContinueClicked joins their text in the order et1 to et4.
     */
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

    @BindView(R.id.incorrect_otp)
    TextView incorrectOTPError;

    @BindView(R.id.otp_resend_button)
    TextView resendButton;

    @BindView(R.id.toolbar_text)
    TextView toolbarText;

    @BindView(R.id.button_proceed)
    ImageView buttonProceed;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Read from the email argument and sent with every verify and resend request; it stays null
     * when the fragment has no arguments.
     */
    private String email;

    private CountDownTimer countDownTimer;

    /**
     * True when the arguments mark the password-reset flow; it decides which presenter check
     * onContinueClicked calls.
     */
    private boolean fromForgetPassword;

    /**
     * Read from the arguments and passed on unchanged to CreatePasswordFragment by
     * onLoginCancelled.
     */
    public boolean prefillEmail;

    /**
     * Countdown length in milliseconds; 900000 ms is 15 minutes. It is set when the view is
     * created and again on each resend.
     */
    private int timerDurationMillis;

    /**
     * Ticks seen by the current countdown; onTick works out the remaining time from this count.
     */
    private int tickCount;

    /**
     * Seconds part of the remaining time shown on the last tick; it is quoted in the toast when a
     * resend is refused.
     */
    private long secondsLeft;
    /**
     * Gates onResendClicked; it stays false until 60 seconds after the view is created, and again
     * for 60 seconds after each resend.
     */
    private boolean canResend = false;

    /**
     * Holds the code most recently joined from the four boxes.
     */
    private String otp;


    public EnterEmailOTPFragment() {
    }

    @Override
    protected void injectDependencies(FragmentComponent fragmentComponent) {
        // Fills the @Inject presenter field from the fragment component.
        fragmentComponent.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp_email, container, false);
        // ButterKnife.bind fills every @BindView field from the inflated view, so none of those
        // widgets may be used before this line.
        ButterKnife.bind(this, view);
        toolbarText.setText(R.string.enter_otp);
        Bundle args = getArguments();
        if (args != null) {
            // getBoolean returns false when the key is missing, and the String round trip gives
            // back the same boolean.
            fromForgetPassword = Boolean.parseBoolean(String.valueOf(args.getBoolean("isFromForgetPassword", false)));
            prefillEmail = Boolean.parseBoolean(String.valueOf(args.getBoolean("prefillEmail", false)));
            // Null when the argument is missing; the value is still shown and sent as it is.
            email = (String) args.get("email");
            emailOtp.setText(email);
        }
        // With the flag on, only the continue button background and the resend text colour change.
        if(FeatureFlags.isAbmEnabled()){
            buttonContinueOtp.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
            resendButton.setTextColor(getResources().getColor(R.color.abmColor));
        }
        // Continue stays off until the text watchers see the boxes filled.
        buttonContinueOtp.setEnabled(false);
        et1.requestFocus();
        tickCount = 0;
        timerDurationMillis = 900000;
        // Opens the first resend window: a click within the first 60 seconds shows the waiting
        // toast instead of sending a new code.
        new Handler().postDelayed(this::enableResendAfterDelay, 60000);
        // Starts the 15-minute expiry display with tickCount at 0.
        startCountdown();

        bindClickListeners();
        addOtpWatchers();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so that its ticks and onFinish no longer write to this view's
        // widgets once the view is gone.
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
        }
    }

    /**
     * Locks all input while a verify request runs, so the code cannot change or be sent twice;
     * hideLoading reverses every step.
     */
    private void showLoading() {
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
     * Undoes showLoading after an error. It re-enables continue and resend whatever the boxes
     * hold; the resend cooldown is still enforced because onResendClicked checks canResend itself.
     */
    private void hideLoading() {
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

    private void enableResendAfterDelay() {
        canResend = true;
    }

    private void enableResend() {
        canResend = true;
    }

    /**
     * Resend starts over: it hides the error, clears the boxes and re-enables them if onFinish had
     * disabled them, restarts the 15-minute countdown and asks the presenter for a new code.
     */
    private void onResendClicked(View view) {
        if (canResend) {
            incorrectOTPError.setVisibility(View.GONE);
            remainingTimeOtpTextView.setVisibility(View.VISIBLE);
            // Closes the resend window at once and reopens it 60 seconds later through
            // enableResend.
            canResend = false;
            new Handler().postDelayed(this::enableResend, 60000);
            // Clearing each box fires its watcher, which disables continue and moves focus; the
            // requestFocus call below then puts focus back on the first box.
            et1.setText("");
            et2.setText("");
            et3.setText("");
            et4.setText("");
            et1.setEnabled(true);
            et2.setEnabled(true);
            et3.setEnabled(true);
            et4.setEnabled(true);
            et1.requestFocus();
            // resetTimer cancels the running timer before startCountdown replaces the reference;
            // otherwise two timers would keep updating the same label.
            resetTimer();
            startCountdown();
            resendOtp();
        } else {
            // secondsLeft is padded to two digits, so 7 is shown as 07.
            showToast(getString(R.string.you_can_resend_code_after_seconds, String.format("%02d", secondsLeft)));
        }
    }

    private void onBackClicked(View view) {
        // getActivity returns null once the fragment is detached, and the click is then ignored.
        if (ObjectUtils.isNotNull(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    private void onContinueClicked(View view) {
        incorrectOTPError.setVisibility(View.GONE);
        // Joins the boxes left to right, so boxes holding 1, 2, 3 and 4 give "1234".
        otp = et1.getText().toString() + et2.getText().toString() + et3.getText().toString() + et4.getText().toString();
        // Locks the input before the request goes out, so the boxes cannot change while the check
        // runs.
        showLoading();
        if (ObjectUtils.isNotNull(getContext())) {
            ToastUtils.hideKeyboard(getContext(), et1);
        }
        // On success the password-reset check calls back onLoginCancelled, while the login check
        // passes its result to the presenter's handleLoginResult.
        if (fromForgetPassword) {
            presenter.verifyOtpForPasswordReset(email, otp);
        } else {
            presenter.verifyOtpForLogin(email, otp);
        }
        // Cleared again by whichever result callback the presenter calls.
        verifying = true;
    }

    private void resendOtp() {
        presenter.resendEmailOtp(email);
    }

    /**
     * Restores the full 15 minutes and sets the tick count back to zero, so the next countdown
     * again starts at 14:59. It relies on a timer that startCountdown has already created.
     */
    private void resetTimer() {
        timerDurationMillis = 900000;
        tickCount = 0;
        countDownTimer.cancel();
    }

    private void bindClickListeners() {
        resendButton.setOnClickListener(this::onResendClicked);
        backButtonToolbar.setOnClickListener(this::onBackClicked);
        buttonContinueOtp.setOnClickListener(this::onContinueClicked);
    }

    /**
     * Adds one watcher per box, and each reacts only to a length of 0 or 1. A filled box moves
     * focus to the first empty box after it and turns continue on when it and every later box hold
     * one character. An emptied box turns continue off and moves focus back one box, or keeps it
     * on the first box. Any other length leaves the button and the focus as they are, and every
     * watcher also hides the error text.
     */
    private void addOtpWatchers() {
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                incorrectOTPError.setVisibility(View.GONE);
                // For example, typing into the first box while the second is empty moves focus to
                // the second box and keeps continue off.
                if (editable.length() == 1) {
                    if (et2.getText().toString().length() == 1) {
                        if (et3.getText().toString().length() == 1) {
                            if (et4.getText().toString().length() == 1) {
                                buttonContinueOtp.setAlpha(1.0F);
                                buttonContinueOtp.setEnabled(true);
                                et4.requestFocus();
                            } else {
                                buttonContinueOtp.setAlpha(0.3F);
                                buttonContinueOtp.setEnabled(false);
                                et4.requestFocus();
                            }
                        } else {
                            buttonContinueOtp.setAlpha(0.3F);
                            buttonContinueOtp.setEnabled(false);
                            et3.requestFocus();
                        }
                    } else {
                        buttonContinueOtp.setAlpha(0.3F);
                        buttonContinueOtp.setEnabled(false);
                        et2.requestFocus();
                    }
                } else if (editable.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3F);
                    buttonContinueOtp.setEnabled(false);
                    et1.requestFocus();
                }
            }
        });

        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                incorrectOTPError.setVisibility(View.GONE);
                if (editable.length() == 1) {
                    if (et3.getText().toString().length() == 1) {
                        if (et4.getText().toString().length() == 1) {
                            buttonContinueOtp.setAlpha(1.0F);
                            buttonContinueOtp.setEnabled(true);
                            et4.requestFocus();
                        } else {
                            buttonContinueOtp.setAlpha(0.3F);
                            buttonContinueOtp.setEnabled(false);
                            et4.requestFocus();
                        }
                    } else {
                        buttonContinueOtp.setAlpha(0.3F);
                        buttonContinueOtp.setEnabled(false);
                        et3.requestFocus();
                    }
                } else if (editable.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3F);
                    buttonContinueOtp.setEnabled(false);
                    et1.requestFocus();
                }
            }
        });

        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                incorrectOTPError.setVisibility(View.GONE);
                if (editable.length() == 1) {
                    if (et4.getText().toString().length() == 1) {
                        buttonContinueOtp.setAlpha(1.0F);
                        buttonContinueOtp.setEnabled(true);
                        et4.requestFocus();
                    } else {
                        buttonContinueOtp.setAlpha(0.3F);
                        buttonContinueOtp.setEnabled(false);
                        et4.requestFocus();
                    }
                } else if (editable.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3F);
                    buttonContinueOtp.setEnabled(false);
                    et2.requestFocus();
                }
            }
        });

        et4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                incorrectOTPError.setVisibility(View.GONE);
                // The last box checks the three earlier boxes instead; when all of them hold a
                // character, focus stays here and continue turns on.
                if (editable.length() == 1) {
                    if (et1.getText().toString().length() == 1) {
                        if (et2.getText().toString().length() == 1) {
                            if (et3.getText().toString().length() == 1) {
                                buttonContinueOtp.setAlpha(1.0F);
                                buttonContinueOtp.setEnabled(true);
                            } else {
                                buttonContinueOtp.setAlpha(0.3F);
                                buttonContinueOtp.setEnabled(false);
                                et4.requestFocus();
                            }
                        } else {
                            buttonContinueOtp.setAlpha(0.3F);
                            buttonContinueOtp.setEnabled(false);
                            et4.requestFocus();
                        }
                    } else {
                        buttonContinueOtp.setAlpha(0.3F);
                        buttonContinueOtp.setEnabled(false);
                        et4.requestFocus();
                    }
                } else if (editable.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3F);
                    buttonContinueOtp.setEnabled(false);
                    et3.requestFocus();
                }
            }
        });
    }

    /**
     * Starts the count down timer that shows when the OTP expires
     */
    private void startCountdown() {
        // Ticks every 1000 ms for timerDurationMillis; the displayed time is worked out from the
        // tick count, not from millisUntilFinished.
        countDownTimer = new CountDownTimer(timerDurationMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + tickCount + millisUntilFinished);
                tickCount++;
                // Worked example: the first tick gives 900000 - 1000 = 899000 ms, which is 14
                // minutes and 59 seconds, shown as 14:59.
                long timeRemaining = timerDurationMillis - tickCount * 1000L;
                // The % 60 keeps the minutes under an hour; with a 15-minute duration it never
                // changes the value.
                long minutes = (timeRemaining / (1000 * 60)) % 60;
                long seconds = (timeRemaining / 1000) % 60;
                secondsLeft = seconds;
                String currentTime = String.format("%02d:%02d", minutes, seconds);
                // Without a context the label falls back to a fixed English phrase.
                if (ObjectUtils.isNotNull(getContext())) {
                    remainingTimeOtpTextView.setText(getContext().getString(R.string.expires_in, currentTime));
                } else {
                    remainingTimeOtpTextView.setText("expires in " + currentTime);
                }
            }

            @Override
            public void onFinish() {
                // At expiry the label is hidden and the error text asks the user to resend. The
                // boxes stay disabled until onResendClicked re-enables them, and continue comes
                // back through the watchers.
                tickCount++;
                remainingTimeOtpTextView.setVisibility(View.GONE);
                incorrectOTPError.setVisibility(View.VISIBLE);
                incorrectOTPError.setText(R.string.otp_expired_please_resend_code_to_proceed);
                et1.setEnabled(false);
                et2.setEnabled(false);
                et3.setEnabled(false);
                et4.setEnabled(false);
                buttonContinueOtp.setEnabled(false);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void showError(String errorMessage) {
        verifying = false;

        hideLoading();
        incorrectOTPError.setVisibility(View.VISIBLE);
        incorrectOTPError.setText(errorMessage);
    }

    @Override
    public void onRequestFailed(Throwable e) {
        verifying = false;

        hideLoading();
        incorrectOTPError.setVisibility(View.VISIBLE);

        // Network failures arrive as IOException and get the no-connection text; any other failure
        // gets the generic text.
        if (e instanceof IOException) {
            incorrectOTPError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectOTPError.setText(R.string.some_error_occured_please_try_later);
        }
    }

    @Override
    public void onAccountLocked() {
        // The base screen handles the locked account; this override only clears the verifying
        // flag.
        super.onAccountLocked();
        verifying = false;
    }

    @Override
    public void onPasswordSetRequired() {
        verifying = false;

        // A login that needs a password set opens CreatePasswordFragment with
        // isFromDefaultPasswordFlow. It goes on the back stack, so back returns to this screen.
        Fragment fragment = new CreatePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDefaultPasswordFlow", true);
        fragment.setArguments(bundle);
        // Without a fragment manager the navigation is skipped.
        if (ObjectUtils.isNotNull(getFragmentManager())) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
            transaction.replace(R.id.fragment_container, fragment);
            transaction.addToBackStack("createPassword");
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onLoginSucceeded(AddPasswordResult result) {
        verifying = false;

        // Clears the stored login-session id to an empty string before the result is passed on.
        userSession.setSessionId("");
        Fragment fragment = new LoginSuccessfulFragment();
        Bundle bundle = new Bundle();
        // The result travels to the next screen as a Serializable under bundleLoginProcessData.
        bundle.putSerializable("bundleLoginProcessData", result);
        fragment.setArguments(bundle);
        if (ObjectUtils.isNotNull(getFragmentManager())) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
            transaction.replace(R.id.fragment_container, fragment);
            transaction.addToBackStack("loginSuccessful");
            // Allows state loss so the navigation still happens if the callback arrives after the
            // state has been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onLoginCancelled() {
        verifying = false;

        // Reached after a successful password-reset check. It opens CreatePasswordFragment with
        // the email, when one is known, and with prefillEmail.
        Fragment fragment = new CreatePasswordFragment();
        Bundle bundle = new Bundle();
        if (ObjectUtils.isNotNull(email)) {
            bundle.putString("email", email);
        }
        bundle.putBoolean("prefillEmail", prefillEmail);
        fragment.setArguments(bundle);
        if (ObjectUtils.isNotNull(getFragmentManager())) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right);
            transaction.replace(R.id.fragment_container, fragment);
            transaction.addToBackStack("createPassword");
            transaction.commitAllowingStateLoss();
        }
    }
}
