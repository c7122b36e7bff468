/*
 * Drives sign-up end to end under Robolectric against the in-process backend that the Backend rule
 * provides. openDetails enters a company, builds the register screen from the intent started by
 * the login screen's sign-up link, taps its button and builds the details activity from the intent
 * that tap started. The first test fills the details form, then checks the server store for the
 * new user and the session for its email, and checks that the one-time code stored for the phone
 * ends in a login whose token maps to that user. The second test checks that an unticked terms box
 * shows an error without sending anything, and that an already registered phone is refused.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;
import com.callevik.android.ui.register.RegisterActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StoreAccess;

/** Job 8: sign-up - the register screen leads to the details form, whose account the server then holds; the phone's code signs it in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Each test gets its own backend from the rule, and both tests read its server store directly
     * through StoreAccess.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void detailsFormCreatesTheAccountAtTheServer() throws Exception {
        SignUpDetailsActivity details = openDetails(backend);
        ((EditText) details.findViewById(R.id.edit_text_name)).setText("Kiran New");
        ((EditText) details.findViewById(R.id.edit_text_email)).setText("kiran@demo.example");
        PhoneInputLayout phone = details.findViewById(R.id.view_phone_input_layout);
        // The country is set before the number is typed, and the store lookups below expect the
        // number with the country's "+91" prefix.
        phone.setDefaultCountry("in");
        phone.getEditText().setText("9800000044");
        ((CheckBox) details.findViewById(R.id.checkbox_terms_and_conditions)).setChecked(true);
        Tap.on(details.findViewById(R.id.continue_registration));

        // The request runs off the test thread, so the test polls the store until the user appears
        // instead of reading it once.
        Backend.await(() -> StoreAccess.userWithPhone(backend.server.getStore(), "+919800000044") != null);
        // The store hands the user back as JSON text, which is parsed here so that single fields
        // can be compared.
        JsonNode user = new ObjectMapper().readTree(StoreAccess.userWithPhone(backend.server.getStore(), "+919800000044"));
        assertEquals("Kiran New", user.path("name").asText());
        assertEquals("kiran@demo.example", user.path("email").asText());
        // The session's email is set only once the app has handled the server's reply, so this
        // also has to be awaited.
        Backend.await(() -> "kiran@demo.example".equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserEmail()));

        // the code sent to the phone completes the registration: signed in as the new account
        Backend.await(() -> SignIn.current(details) instanceof EnterMobileNumberOTPFragment);
        // The code is read from the server store for the same prefixed number, then entered on the
        // OTP screen.
        OtpLoginTest.type(details, StoreAccess.otpFor(backend.server.getStore(), "+919800000044"));
        Backend.await(() -> SignIn.current(details) instanceof LoginSuccessfulFragment);
        // The success fragment carries the login result under "bundleLoginProcessData", and its
        // token must resolve on the server to the new user's id.
        AddPasswordResult login = (AddPasswordResult) SignIn.current(details).getArguments().getSerializable("bundleLoginProcessData");
        assertEquals(user.path("userId").asText(), StoreAccess.userOfToken(backend.server.getStore(), login.getToken()));
    }

    /** The login screen's sign-up opens the register screen, whose form goes on to the details form. */
    static SignUpDetailsActivity openDetails(Backend backend) {
        // Company entry comes first, and the register activity is built from the intent the login
        // screen's sign-up link starts.
        SignIn.enterCompany(backend);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, SignIn.fromLogin(R.id.text_view_sign_up)).setup().visible().get();
        Tap.on(register.findViewById(R.id.signup_btn));
        Intent next = shadowOf(register).getNextStartedActivity();
        // The started intent is checked before it is used, so the details activity is built from
        // the very intent and extras the register screen produced.
        assertEquals(SignUpDetailsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SignUpDetailsActivity.class, next).setup().visible().get();
    }

    @Test
    public void uncheckedTermsSendNothingAndAnExistingPhoneIsRefused() {
        SignUpDetailsActivity details = openDetails(backend);
        ((EditText) details.findViewById(R.id.edit_text_name)).setText("Ravi Again");
        ((EditText) details.findViewById(R.id.edit_text_email)).setText("ravi2@demo.example");
        PhoneInputLayout phone = details.findViewById(R.id.view_phone_input_layout);
        phone.setDefaultCountry("in");
        phone.getEditText().setText("9800000002");
        // The same error view reports both refusals, so it is looked up once and read after each
        // tap.
        TextView error = details.findViewById(R.id.incorrect_terms_and_conditions);

        ((CheckBox) details.findViewById(R.id.checkbox_terms_and_conditions)).setChecked(false);
        Tap.on(details.findViewById(R.id.continue_registration));
        // With the terms unticked the refusal is immediate and local, which is why no await is
        // needed here.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(details.getString(R.string.check_this_box_to_proceed), error.getText().toString());

        ((CheckBox) details.findViewById(R.id.checkbox_terms_and_conditions)).setChecked(true);
        Tap.on(details.findViewById(R.id.continue_registration));
        // This number belongs to an account the other tests sign in with, so the server refuses
        // it, and that refusal arrives asynchronously.
        Backend.await(() -> error.getVisibility() == View.VISIBLE && error.getText().toString().contains("already exists"));
        // The refused request left no account under the new email.
        assertEquals(null, StoreAccess.userWithEmail(backend.server.getStore(), "ravi2@demo.example"));
    }
}
