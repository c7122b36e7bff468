/*
 * Runs the forgot-password flow in one fragment container: it picks the first screen on a fresh
 * start and decides what the back button does for whichever screen is on top. onCreate reads
 * intent extras. A prefill-mobile or prefill-email flag opens that entry screen directly.
 * Otherwise the company config's sign-in order chooses email or phone, and when the second-order
 * extra is set and the list has exactly two entries, a second screen replaces the first.
 * onBackPressed reads the current fragment's public in-flight and prefill fields to pop the back
 * stack, finish, or reopen login. EventBus registration and the voice-OTP receiver are held only
 * between onResume and onPause.
 */
package com.callevik.android.ui.login.forgetPassword;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.events.SessionEvent;
import com.callevik.android.receivers.ReceiverTurnOfRequestForVoiceOTPDialog;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.utils.ObjectUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.util.List;

public class ForgetPasswordActivity extends BaseActivity {
    /**
     * Set from the intent extra of the same name in onCreate; when true, the mobile-number screen
     * opens first and receives this flag in its arguments.
     */
    private boolean prefillMobileNumber;
    private boolean prefillEmail;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Set from the "checkSecondSignInOrderOption" extra; it has effect only when the company
     * sign-in order is used and holds exactly two entries.
     */
    private boolean checkSecondSignInOrder = false;
    /**
     * Created and registered in onResume, then unregistered and nulled in onPause, so at most one
     * instance is registered at a time.
     */
    ReceiverTurnOfRequestForVoiceOTPDialog voiceOtpReceiver;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectForgetPassword(this);
    }

    @Override
    public void onBackPressed() {
        // Cleared on every back press before any fragment check, so it is cleared even when the
        // press is then refused with a message.
        userSession.setLoginFlowState("");
        // With no fragment in the container the press does nothing more, and super is never
        // called, so the activity is not closed by default back handling.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (ObjectUtils.isNotNull(fragment)) {
            if (fragment instanceof EnterMobileNumberFragment) {
                EnterMobileNumberFragment loginMobileNumberFragment = (EnterMobileNumberFragment) fragment;
                // While the fragment's request is in flight the press is refused and a message is
                // shown, so the screen cannot be left mid-request.
                if (ObjectUtils.isFalse(loginMobileNumberFragment.requestInFlight)) {
                    // Without the prefill flag the login screen is opened before finishing. With
                    // it, the activity only finishes.
                    if (ObjectUtils.isFalse(loginMobileNumberFragment.prefillMobileNumber)) {
                        new ScreenNavigator().openLoginSlideLeft(this);
                        finish();
                    } else {
                        finish();
                    }
                } else showMessage(getString(R.string.please_dont_back_press_while_logging_in));

            } else if (fragment instanceof EnterMobileNumberOTPFragment) {
                EnterMobileNumberOTPFragment loginOTPFragment = (EnterMobileNumberOTPFragment) fragment;
                if (ObjectUtils.isFalse(loginOTPFragment.isRequestInFlight)) {
                    if (ObjectUtils.isFalse(loginOTPFragment.prefillMobileNumber)) {
                        // Removes the top back-stack entry, showing whatever lies beneath it in
                        // the container.
                        getSupportFragmentManager().popBackStack();
                    } else {
                        finish();
                    }
                } else showMessage(getString(R.string.please_dont_back_press_while_logging_in));
            } else if (fragment instanceof EnterEmailFragment) {
                EnterEmailFragment loginEmailFragment = (EnterEmailFragment) fragment;
                if (ObjectUtils.isFalse(loginEmailFragment.requestInFlight)) {
                    if (ObjectUtils.isFalse(loginEmailFragment.prefillEmail)) {
                        new ScreenNavigator().openLoginSlideLeft(this);
                        finish();
                    } else {
                        finish();
                    }
                } else showMessage(getString(R.string.please_dont_back_press_while_logging_in));
            } else if (fragment instanceof EnterEmailOTPFragment) {
                EnterEmailOTPFragment loginOTPFragment = (EnterEmailOTPFragment) fragment;
                // The email OTP screen uses its verifying flag as the in-flight guard, where the
                // other screens use a request flag.
                if (ObjectUtils.isFalse(loginOTPFragment.verifying)) {
                    if (ObjectUtils.isFalse(loginOTPFragment.prefillEmail)) {
                        getSupportFragmentManager().popBackStack();
                    } else {
                        finish();
                    }
                } else showMessage(getString(R.string.please_dont_back_press_while_logging_in));
            } else if (fragment instanceof CreatePasswordFragment) {
                CreatePasswordFragment createFragment = (CreatePasswordFragment) fragment;
                if (ObjectUtils.isFalse(createFragment.isRequestInProgress)) {
                    // Only when neither prefill flag is set are two back-stack entries removed in
                    // one press. If either flag is set, the activity finishes.
                    if (ObjectUtils.isFalse(createFragment.prefillEmail) && ObjectUtils.isFalse(createFragment.prefillMobileNumber)) {
                        // The two pops are queued one after the other, so a single press removes
                        // the two topmost entries.
                        getSupportFragmentManager().popBackStack();
                        getSupportFragmentManager().popBackStack();
                    } else {
                        finish();
                    }
                } else showMessage(getString(R.string.please_dont_back_press_while_logging_in));
            } else if (fragment instanceof PasswordResetMessageFragment) {
                //nothing
            } else if (fragment instanceof InitializingScreenFragment) {

            }
        }
    }

    public void onLoginStepChanged(int loginStep) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        // One Bundle instance is shared by every fragment created below; it always carries
        // isFromForgetPassword, and the prefill branches add their flag to it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromForgetPassword", true);
        // The extras are read before the saved-state check, so these fields are also filled when
        // the activity is recreated.
        checkSecondSignInOrder = getIntent().getBooleanExtra("checkSecondSignInOrderOption", false);
        prefillMobileNumber = getIntent().getBooleanExtra("prefillMobileNumber", false);
        prefillEmail = getIntent().getBooleanExtra("prefillEmail", false);
        // On recreation the FragmentManager restores the existing fragments and back stack, so
        // adding fragments again here would stack duplicates.
        if (savedInstanceState != null) {
            return;
        }
        // The mobile prefill wins over the email prefill; the company sign-in order is consulted
        // only when both flags are false.
        if (prefillMobileNumber) {
            Fragment enterMobileNumberFragment = new EnterMobileNumberFragment();
            bundle.putBoolean("prefillMobileNumber", prefillMobileNumber);
            enterMobileNumberFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, enterMobileNumberFragment);
            // Each initial screen goes onto the back stack, so the stack holds one entry here, or
            // two when a second sign-in screen is pushed.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (prefillEmail) {
            Fragment enterEmailFragment = new EnterEmailFragment();
            bundle.putBoolean("prefillEmail", prefillEmail);
            enterEmailFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, enterEmailFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            ModelCompanyConfig modelCompanyConfig = userSession.getModelCompanyConfig();
            // Falls back to the mobile-number screen when the config, its auth config or the
            // sign-in list is missing, when the list is empty, or when its first entry is empty.
            if (ObjectUtils.isNull(modelCompanyConfig) || ObjectUtils.isNull(modelCompanyConfig
                    .getCompanyAuthConfig()) || ObjectUtils.isListEmpty(modelCompanyConfig
                    .getCompanyAuthConfig().getSignInOrder()) || ObjectUtils
                    .isStringEmpty(modelCompanyConfig.getCompanyAuthConfig().getSignInOrder().get
                            (0))) {
                Fragment loginMobileNumberFragment = new EnterMobileNumberFragment();
                loginMobileNumberFragment.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, loginMobileNumberFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else {

                List<String> signInOrder = modelCompanyConfig.getCompanyAuthConfig()
                        .getSignInOrder();
                // A String switch matches case-sensitively. For example, "email" matches neither
                // case and falls to default, which shows the phone screen.
                switch (signInOrder.get(0)) {
                    case "EMAIL": {
                        Fragment loginEmailFragment = new EnterEmailFragment();
                        loginEmailFragment.setArguments(bundle);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container, loginEmailFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                        break;
                    }

                    case "PHONE": {
                        Fragment loginMobileNumberFragment = new EnterMobileNumberFragment();
                        loginMobileNumberFragment.setArguments(bundle);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container,
                                loginMobileNumberFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                        break;
                    }

                    // Any unrecognised value is handled exactly like "PHONE".
                    default: {
                        Fragment loginMobileNumberFragment = new EnterMobileNumberFragment();
                        loginMobileNumberFragment.setArguments(bundle);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container,
                                loginMobileNumberFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                        break;
                    }
                }

                // Optionally push the second sign-in method on top of the first one
                if (checkSecondSignInOrder) {
                    // Exactly two entries are required; a list of one or three pushes nothing
                    // more. For ["PHONE", "EMAIL"], the phone screen is committed first and then
                    // replaced by the email screen, leaving two back-stack entries. The same
                    // bundle reaches both fragments.
                    if (signInOrder.size() == 2) {
                        switch (signInOrder.get(1)) {
                            case "EMAIL": {
                                Fragment loginEmailFragment = new EnterEmailFragment();
                                loginEmailFragment.setArguments(bundle);
                                FragmentManager fragmentManager =
                                        getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.fragment_container,
                                        loginEmailFragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                                break;
                            }

                            case "PHONE": {
                                Fragment loginMobileNumberFragment = new EnterMobileNumberFragment();
                                loginMobileNumberFragment.setArguments(bundle);
                                FragmentManager fragmentManager =
                                        getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.fragment_container,
                                        loginMobileNumberFragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                                break;
                            }

                            default: {
                                Fragment loginMobileNumberFragment = new EnterMobileNumberFragment();
                                loginMobileNumberFragment.setArguments(bundle);
                                FragmentManager fragmentManager =
                                        getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.fragment_container,
                                        loginMobileNumberFragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes only once; the isDisposed check skips a container that is already disposed.
        if (this.disposables != null && !this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
    }

    /**
     * Delivered by EventBus on the main thread while the activity is registered, between onResume
     * and onPause. It clears the flow state, marks the session expired and opens the expiry
     * screen.
     */
    public void onEventMainThread(SessionEvent event) {
        userSession.setLoginFlowState("");
        userSession.setSessionExpired(true);
        new ScreenNavigator().openExpiryDetails(ForgetPasswordActivity.this, false, true, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so session events reach this activity only
        // while it is in the foreground.
        EventBus.getDefault().unregister(this);
        // The null check and reset keep unregisterReceiver from running on a receiver that is not
        // registered, which Android rejects with an exception.
        if (voiceOtpReceiver != null) unregisterReceiver(voiceOtpReceiver);
        voiceOtpReceiver = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // EventBus throws EventBusException when the subscriber is already registered or has
            // no event methods. It is caught and printed so that resuming continues and the
            // receiver is still registered.
            EventBus.getDefault().register(this);
        } catch (EventBusException eventBusException) {
            eventBusException.printStackTrace();
        }

        // A new receiver is built on every resume and listens only for the action string held in
        // resources.
        voiceOtpReceiver = new ReceiverTurnOfRequestForVoiceOTPDialog();
        registerReceiver(voiceOtpReceiver, new IntentFilter(getString(R.string.stop_voice_otp_dialog_action)));

    }
}
