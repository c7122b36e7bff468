/*
 * Walks the forgot-password flow, where ForgetPasswordActivity shows each step in
 * fragment_container. The steps are phone entry, then a four-digit code, then a new password, then
 * a confirmation message. askCode and enterCode drive the first two steps, reading the sent code
 * from the server's store, and top returns the fragment currently shown. The tests cover the
 * password-length rule and check, straight at the login endpoint, that the new password works and
 * the old one fails. They also check that a reply arriving after state save still shows its
 * message, that an unknown number and a wrong code are refused, and that recreation keeps the code
 * step. login and serverToken post JSON to that endpoint with OkHttp.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.StoreAccess;

/** Job 7: forgot password - phone, one-time code, new password; the new password then works at the server. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void resetByPhoneCodeSetsANewPasswordThatLogsIn() throws Exception {
        // The company must be entered first; the login screen it leads to holds the
        // forgotten-password link.
        SignIn.enterCompany(backend);
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class,
                SignIn.fromLogin(R.id.text_view_forgotten_password)).setup().visible().get();
        askCode(activity);
        enterCode(activity);
        // The company's description takes the place of the eight-characters checklist, so that
        // item is not shown.
        assertFalse("the company's description replaces the checklist", activity.findViewById(R.id.eight_characters_text).isShown());

        // the company's rule asks for as many characters as the login does (8): a 7-character password is not taken
        ((EditText) activity.findViewById(R.id.edit_text_password)).setText("Kite7Hb");
        ((EditText) activity.findViewById(R.id.edit_text_confirm_password)).setText("Kite7Hb");
        // Seven characters fall short of the required eight, so the button stays disabled even
        // with matching fields.
        assertFalse(activity.findViewById(R.id.button_success_registration).isEnabled());

        ((EditText) activity.findViewById(R.id.edit_text_password)).setText("Fresh#Pass9");
        ((EditText) activity.findViewById(R.id.edit_text_confirm_password)).setText("Fresh#Pass9");
        ((CheckBox) activity.findViewById(R.id.checkbox_terms_and_conditions)).setChecked(true);
        Tap.on(activity.findViewById(R.id.button_success_registration));
        // The message fragment is awaited because it appears only after the server's reply.
        Backend.await(() -> top(activity) instanceof PasswordResetMessageFragment);

        // The store holds the new password, which shows the reset reached the server.
        assertEquals("Fresh#Pass9", StoreAccess.passwordOf(backend.server.getStore(), "+919800000002"));
        // The new password logs in with 200, while the old one is rejected with 422.
        assertEquals(200, login("+919800000002", "Fresh#Pass9"));
        assertEquals(422, login("+919800000002", "secret22"));

        // continue: the first data load runs and home opens, signed in
        Tap.on(activity.findViewById(R.id.continue_btn));
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Home is signed in as the user whose password was reset.
        assertEquals("a1b2c3d4-0002-4000-8000-000000000002", ApplicationFile.getInstance().getUserSession().getLoggedInUserId());
    }

    @Test
    public void resetAnsweredWhileTheAppIsInTheBackgroundShowsItsMessageOnReturn() {
        SignIn.enterCompany(backend);
        ActivityController<ForgetPasswordActivity> screen = Robolectric.buildActivity(ForgetPasswordActivity.class,
                SignIn.fromLogin(R.id.text_view_forgotten_password)).setup().visible();
        ForgetPasswordActivity activity = screen.get();
        askCode(activity);
        enterCode(activity);
        ((EditText) activity.findViewById(R.id.edit_text_password)).setText("Fresh#Pass9");
        ((EditText) activity.findViewById(R.id.edit_text_confirm_password)).setText("Fresh#Pass9");
        ((CheckBox) activity.findViewById(R.id.checkbox_terms_and_conditions)).setChecked(true);

        // the user taps and at once switches to another app: the server's reply arrives after the state is saved
        Tap.shown(activity.findViewById(R.id.button_success_registration)).performClick();
        screen.pause().saveInstanceState(new Bundle()).stop();
        // The fragment change is awaited while the activity is stopped.
        Backend.await(() -> top(activity) instanceof PasswordResetMessageFragment);
        screen.restart().start().resume();
        // On return the continue button is shown, which proves the message fragment was displayed.
        Tap.shown(activity.findViewById(R.id.continue_btn));
    }

    @Test
    public void unknownNumberAndWrongCodeAreRefused() {
        SignIn.enterCompany(backend);
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class,
                SignIn.fromLogin(R.id.text_view_forgotten_password)).setup().visible().get();
        PhoneInputLayout phone = activity.findViewById(R.id.view_phone_input_layout);
        // The default country is set so the local number typed next is combined with that
        // country's code, the form the store is keyed by.
        phone.setDefaultCountry("in");
        phone.getEditText().setText("9800000099");
        Tap.on(activity.findViewById(R.id.generateOTP));
        TextView numberError = activity.findViewById(R.id.incorrect_phone_number);
        // The error must be visible and must hold the not-registered text, not just any message.
        Backend.await(() -> numberError.getVisibility() == View.VISIBLE && activity.getString(R.string.oops_looks_like_you_are_not_a_registered_user).equals(numberError.getText().toString()));
        // No code is stored for the unknown number, so none was sent.
        assertEquals(null, StoreAccess.otpFor(backend.server.getStore(), "+919800000099"));

        phone.getEditText().setText("9800000001");
        Tap.on(activity.findViewById(R.id.generateOTP));
        Backend.await(() -> top(activity) instanceof EnterMobileNumberOTPFragment);
        String code = StoreAccess.otpFor(backend.server.getStore(), "+919800000001");
        // Chooses a code certain to be wrong: "1111" if the real code is "0000", otherwise "0000";
        // e.g. a real 4821 gives 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        int[] fields = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        // Puts one digit in each of the four fields, in order.
        for (int i = 0; i < 4; i++) ((EditText) activity.findViewById(fields[i])).setText(wrong.substring(i, i + 1));
        Tap.on(activity.findViewById(R.id.button_continue_otp));
        TextView codeError = activity.findViewById(R.id.incorrect_otp);
        Backend.await(() -> codeError.getVisibility() == View.VISIBLE && codeError.getText().length() > 0);
        assertEquals(activity.getString(R.string.invalid_credentials_please_enter_the_correct_login_details_and_retry), codeError.getText().toString());
        // A wrong code keeps the code step on top and leaves the password unchanged in the store.
        assertTrue(top(activity) instanceof EnterMobileNumberOTPFragment);
        assertEquals("secret11", StoreAccess.passwordOf(backend.server.getStore(), "+919800000001"));
    }

    @Test
    public void turningThePhoneKeepsTheCodeStep() {
        SignIn.enterCompany(backend);
        ActivityController<ForgetPasswordActivity> screen = Robolectric.buildActivity(ForgetPasswordActivity.class,
                SignIn.fromLogin(R.id.text_view_forgotten_password)).setup().visible();
        askCode(screen.get());

        // Recreates the activity as a configuration change would.
        screen.recreate();
        assertTrue(top(screen.get()) instanceof EnterMobileNumberOTPFragment);
        // The back stack keeps its two entries across recreation, so the user stays on the code
        // step with the same way back.
        assertEquals(2, screen.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    /** Asks for a code for Ravi's number; the code step opens. */
    private static void askCode(ForgetPasswordActivity activity) {
        PhoneInputLayout phone = activity.findViewById(R.id.view_phone_input_layout);
        phone.setDefaultCountry("in");
        // Typed without a country code; the default country set on the line before supplies it.
        phone.getEditText().setText("9800000002");
        Tap.on(activity.findViewById(R.id.generateOTP));
        Backend.await(() -> top(activity) instanceof EnterMobileNumberOTPFragment);
    }

    /** Types the code the server sent; the new-password step opens. */
    private void enterCode(ForgetPasswordActivity activity) {
        // Reads the code the server stored for this number, the one the user would have received.
        String code = StoreAccess.otpFor(backend.server.getStore(), "+919800000002");
        assertNotNull(code);
        int[] fields = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        // Puts one digit of the code in each field; the code must have at least four characters,
        // or substring throws.
        for (int i = 0; i < 4; i++) ((EditText) activity.findViewById(fields[i])).setText(code.substring(i, i + 1));
        Tap.on(activity.findViewById(R.id.button_continue_otp));
        Backend.await(() -> top(activity) instanceof CreatePasswordFragment);
    }

    static Fragment top(ForgetPasswordActivity activity) {
        // Whatever fragment currently fills fragment_container, or null before any step is added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The auth token of a password login straight at the server (not through the app). */
    static String serverToken(Backend backend, String phone, String password) throws Exception {
        // The JSON is built by string joining with no escaping, so phone and password must not
        // contain quotes or backslashes.
        String body = "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}";
        Request request = new Request.Builder().url(backend.server.getBaseUrl() + "api/core/v2/auth/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // Reads response.token from the reply; path yields a missing node rather than null, so
            // an absent token gives an empty string.
            return new com.fasterxml.jackson.databind.ObjectMapper().readTree(response.body().string()).path("response").path("token").asText();
        }
    }

    /** A password login straight at the server (not through the app): the HTTP status. */
    int login(String phone, String password) throws Exception {
        String body = "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}";
        Request request = new Request.Builder().url(backend.server.getBaseUrl() + "api/core/v2/auth/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // Only the status code is returned; try-with-resources closes the response.
            return response.code();
        }
    }
}
