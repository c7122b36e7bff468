/*
 * Logs in with a one-time code, for a company whose auth config secret type is OTP. The login host
 * first shows the phone-number step, and generating a code moves it to the code step. The code is
 * read straight from the server store. A different code is typed first, and the test checks it is
 * refused: the error shows and the session's token maps to no user. The real code then reaches the
 * success fragment, binds the token to the user and stores the phone in the session.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callevik.android.types.UserSession;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StoreAccess;

/** Job 6: one-time-code login by phone (company secret type OTP) - ask for the code, type it, logged in (a wrong code is refused first). */
@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void codeFromTheServerLogsInAndAWrongOneIsRefused() throws Exception {
        // a company whose users log in with one-time codes: the login screen's button opens the login host as for a password
        EnterCompanyTest.demoConfig(backend).with("companyAuthConfig").put("secretType", "OTP");
        SignIn.enterCompany(backend);
        UserSession session = ApplicationFile.getInstance().getUserSession();
        LoginDetailsActivity activity = Robolectric.buildActivity(LoginDetailsActivity.class, SignIn.fromLogin(R.id.button_login)).setup().visible().get();
        assertTrue(top(activity) instanceof EnterMobileNumberFragment);
        PhoneInputLayout phone = activity.findViewById(R.id.view_phone_input_layout);
        // The default country makes the typed local number read in that country's format; the code
        // is later looked up under the full international number.
        phone.setDefaultCountry("in");
        phone.getEditText().setText("9800000002");
        Tap.on(activity.findViewById(R.id.generateOTP));
        Backend.await(() -> top(activity) instanceof EnterMobileNumberOTPFragment);
        // the code step's spinner shows only while a request runs
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        Tap.shown(activity.findViewById(R.id.otp_resend_button));
        // The code is taken from the server store, as no message is actually delivered.
        String code = StoreAccess.otpFor(backend.server.getStore(), "+919800000002");
        assertNotNull(code);

        // The wrong code always differs from the real one: if the real code is "0000", "1111" is
        // typed instead.
        String wrong = code.equals("0000") ? "1111" : "0000";
        type(activity, wrong);
        TextView error = activity.findViewById(R.id.incorrect_otp);
        Backend.await(() -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0);
        // After the refused code, the session's token maps to no user on the server.
        assertNull(StoreAccess.userOfToken(backend.server.getStore(), session.getActiveUserToken()));

        type(activity, code);
        Backend.await(() -> top(activity) instanceof LoginSuccessfulFragment);
        // After the real code, the same token maps to the user id of the phone that was entered.
        assertEquals("a1b2c3d4-0002-4000-8000-000000000002",
                StoreAccess.userOfToken(backend.server.getStore(), session.getActiveUserToken()));
        assertEquals("+919800000002", session.getLoggedInUserPhone());
    }

    /**
     * Puts one digit in each of the four code boxes and taps continue. A code shorter than four
     * characters makes substring throw; a longer one has its extra characters ignored.
     */
    static void type(android.app.Activity activity, String code) {
        int[] fields = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < 4; i++) ((EditText) activity.findViewById(fields[i])).setText(code.substring(i, i + 1));
        Tap.on(activity.findViewById(R.id.button_continue_otp));
    }

    /**
     * The fragment currently shown in the login host's container, which tells which login step is
     * on screen.
     */
    static Fragment top(LoginDetailsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
