/*
 * Hosts the ADFS sign-in flow in one fragment container: on a fresh start it puts
 * ADFSWebviewFragment there, and later screens (sign-up details, OTP entry, login success,
 * initializing) replace it in the same container. A back press first blanks the active user token,
 * then looks at whichever fragment fills the container to decide whether to return to the login
 * screen, warn the user and stay, or ignore the press.
 */
package com.callevik.android.ui.login.adfs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;
import com.callevik.android.utils.AppUtils;

public class ADFSWebviewActivity extends BaseActivity {

    @Override
    protected void injectComponent(ActivityComponent component) {
        // Hands this activity to the activity component for member injection.
        component.injectADFSWebview(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adfs_webview);
        // On a restore the fragment manager recreates the fragments it already had, so adding
        // another here would stack a second web view fragment.
        if (savedInstanceState != null) return;

        Fragment fragment = new ADFSWebviewFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // The entry goes on the back stack, but onBackPressed below never calls super, so a back
        // press never pops it.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The token is blanked on every back press, whichever branch runs below, including the
        // branches that keep the user on this screen.
        userSession.setActiveUserToken("");
        // The fragment currently shown in the container decides what back does; with an empty
        // container nothing else happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (AppUtils.ObjectUtils.isNotNull(fragment)) {
            if (fragment instanceof ADFSWebviewFragment) {
                // From the web view itself, back leaves the flow: the login screen opens with a
                // slide-left animation and this activity finishes so it is not left underneath.
                new ScreenNavigator().openLoginSlideLeft(this);
                finish();
            }
            else if (fragment instanceof SignUpDetailsFragment) {
                // Leaving is allowed only while the fragment has no request in flight; until then
                // the user is warned and stays.
                if(AppUtils.ObjectUtils.isTrue(!((SignUpDetailsFragment) fragment).submitting)) {
                    new ScreenNavigator().openLoginSlideLeft(this);
                    finish();
                }
                else {
                    showMessage(getString(R.string.please_dont_back_press_while_logging_in));
                }
            }
            else if (fragment instanceof EnterMobileNumberOTPFragment) {
                // Same rule as sign-up details: leaving is allowed only while no OTP request is in
                // flight, otherwise the user is warned and stays.
                if(AppUtils.ObjectUtils.isTrue(!((EnterMobileNumberOTPFragment) fragment).isRequestInFlight)) {
                    new ScreenNavigator().openLoginSlideLeft(this);
                    finish();
                }
                else {
                    showMessage(getString(R.string.please_dont_back_press_while_logging_in));
                }
            }
            else if (fragment instanceof LoginSuccessfulFragment) {
                // Do nothing
            }
            else if (fragment instanceof InitializingScreenFragment) {
                // Do nothing
            }
        }
    }
}
