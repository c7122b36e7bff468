/*
 * Tests email-and-password sign-in. A wrong password shows the invalid-credentials error and adds
 * one failed attempt to the account. After the account is suspended in the server store, the right
 * password leads to the e-mailed code screen, and typing the code from the store ends in success.
 * That success leaves a token, no phone number in the session and a failure count of zero.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callevik.android.types.UserSession;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StoreAccess;

/** Job 5: login by email + password (the company's second sign-in method); a suspended account also gives an e-mailed code. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneSignsIn() throws Exception {
        SignIn.enterCompany(backend);
        // the login screen offers e-mail as demo's second way to sign in
        Intent intent = SignIn.fromLogin(R.id.sign_in_with_email_button);
        // This extra marks the intent as opening the second sign-in option.
        assertTrue(intent.getBooleanExtra("checkSecondSignInOrderOption", false));
        LoginDetailsActivity activity = Robolectric.buildActivity(LoginDetailsActivity.class, intent).setup().visible().get();
        // The details screen starts on the email-and-password fragment for this intent.
        assertTrue(SignIn.current(activity) instanceof EmailPasswordLoginFragment);
        EditText email = activity.findViewById(R.id.edit_text_email);
        EditText password = activity.findViewById(R.id.edit_text_password);
        View send = activity.findViewById(R.id.send_button_progress_bar);
        TextView error = activity.findViewById(R.id.incorrect_password);

        // The address is typed in mixed case, while the code is later read from the store under
        // its lower-case form.
        email.setText("Ravi@Demo.example");
        password.setText("wrongpass");
        Tap.on(send);
        Backend.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.invalid_credentials_please_enter_the_correct_login_details_and_retry),
                error.getText().toString());
        // The failure is counted against the account's phone number, even though the sign-in used
        // e-mail.
        assertEquals(1, PhoneLoginTest.failedAttempts(backend, "+919800000002"));

        // a suspended account: the right password brings a code by e-mail, and the code lets it in
        StoreAccess.suspend(backend.server.getStore(), "+919800000002");
        password.setText("secret22");
        Tap.on(send);
        Backend.await(() -> SignIn.current(activity) instanceof EnterEmailOTPFragment);
        OtpLoginTest.type(activity, StoreAccess.otpFor(backend.server.getStore(), "ravi@demo.example"));
        Backend.await(() -> SignIn.current(activity) instanceof LoginSuccessfulFragment);
        UserSession session = ApplicationFile.getInstance().getUserSession();
        assertFalse(session.getActiveUserToken().isEmpty());
        // An email sign-in leaves the session's phone as an empty string.
        assertEquals("", session.getLoggedInUserPhone());
        // Signing in successfully resets the failure count from 1 to 0.
        assertEquals(0, PhoneLoginTest.failedAttempts(backend, "+919800000002"));
    }
}
