/*
 * Chooses the first credential fragment from the intent extras and the company auth config held in
 * the user session, then installs it in R.id.fragment_container without a back-stack entry. Later
 * steps that add back-stack entries, as the success screen's move to the initializing screen does,
 * are popped by onBackPressed before the activity hands back to the login screen.
 * checkSecondSignInOrder is filled in readExtras, which must run before setupViews reads it
 * through getSignInMethod.
 */
package com.callevik.android.ui.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment;

import java.util.List;

/**
 * Host of the credential steps of a login. It opens on the phone or the email password login,
 * whichever the company's sign-in order names first (or second, with the extra
 * "checkSecondSignInOrderOption"), or on the phone or email one-time-code step when the company's
 * secret type is OTP; with "showLoginSuccessScreenDirectly" it opens on the login
 * success screen for the login result passed in "bundleLoginProcessData". The later steps (OTP,
 * set password, fingerprint, initializing) replace the fragment in R.id.fragment_container.
 */
public class LoginDetailsActivity extends BaseActivity {

    private boolean checkSecondSignInOrder;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectLoginDetails(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_details;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        // False by default, which selects the first entry of the sign-in order.
        checkSecondSignInOrder = getIntent().getBooleanExtra("checkSecondSignInOrderOption", false);
    }

    @Override
    protected void setupViews() {
        // After a rotation the fragment manager restores the current step itself.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        Intent intent = getIntent();
        Fragment fragment;
        Bundle bundle = new Bundle();
        // Checked first, so this extra overrides both the OTP setting and the sign-in order; the
        // login result goes on under the same key.
        if (intent.getBooleanExtra("showLoginSuccessScreenDirectly", false)) {
            fragment = new LoginSuccessfulFragment();
            bundle.putSerializable("bundleLoginProcessData", intent.getSerializableExtra("bundleLoginProcessData"));
        } else if (isOtpLogin()) {
            // Anything other than exactly "EMAIL", including the "PHONE" fallback, leads to the
            // mobile-number step.
            fragment = "EMAIL".equals(getSignInMethod()) ? new EnterEmailFragment() : new EnterMobileNumberFragment();
        } else {
            fragment = "EMAIL".equals(getSignInMethod())
                    ? new EmailPasswordLoginFragment() : new PhonePasswordLoginFragment();
            // Only the password fragments receive the sign-in-order flag.
            bundle.putBoolean("checkSecondSignInOrderOption", checkSecondSignInOrder);
        }
        // Every fragment gets a bundle, even when it is empty.
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // No addToBackStack here, so the first step is not on the back stack and Back from it
        // takes the leaving branch of onBackPressed.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    /** True when the company config's secret type is OTP: the user logs in with a one-time code. */
    private boolean isOtpLogin() {
        ModelCompanyConfig companyConfig = userSession != null ? userSession.getModelCompanyConfig() : null;
        // A missing session, config or auth config means no OTP; the comparison is case-sensitive,
        // so "otp" does not count.
        return companyConfig != null && companyConfig.getCompanyAuthConfig() != null
                && "OTP".equals(companyConfig.getCompanyAuthConfig().getSecretType());
    }

    /**
     * The entry of the company's sign-in order this screen starts with; PHONE when the company
     * config gives none.
     */
    private String getSignInMethod() {
        ModelCompanyConfig companyConfig = userSession != null ? userSession.getModelCompanyConfig() : null;
        if (companyConfig == null || companyConfig.getCompanyAuthConfig() == null) {
            return "PHONE";
        }
        List<String> signInOrder = companyConfig.getCompanyAuthConfig().getSignInOrder();
        // For the order ["EMAIL", "PHONE"] the first pass gives "EMAIL" and the second gives
        // "PHONE"; for ["EMAIL"] the second pass finds size 1 ≤ index 1 and falls back to "PHONE".
        int index = checkSecondSignInOrder ? 1 : 0;
        if (signInOrder == null || signInOrder.size() <= index || signInOrder.get(index) == null) {
            return "PHONE";
        }
        return signInOrder.get(index);
    }

    /**
     * Steps pushed on the back stack are popped first; from the first step, Back returns to the
     * login screen, which this flow finished when it opened.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        // Opens the login screen, then finish removes this activity so it is not left underneath.
        new ScreenNavigator().openLoginSlideLeft(this);
        finish();
    }
}
