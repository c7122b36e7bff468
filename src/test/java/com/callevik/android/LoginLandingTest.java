/*
 * Opens the login screen for the company that SignIn.enterCompany selects. It checks that the
 * screen clears a token left from an earlier session and shows only the views for that company's
 * sign-in methods. Both the main login button and the second-method button should open
 * LoginDetailsActivity, differing only in the checkSecondSignInOrderOption extra. Finally it
 * checks that a cancelled result for request code 1010 shows a failure toast and leaves no user
 * signed in.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.callevik.android.types.UserSession;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: login landing, choosing the sign-in method (Google sign-in is a stand-in service: only its failure path). */
@RunWith(RobolectricTestRunner.class)
public class LoginLandingTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void companysSignInOrderDecidesTheMethodsOffered() {
        SignIn.enterCompany(backend);
        UserSession session = ApplicationFile.getInstance().getUserSession();
        // A token is planted before the screen opens, so the empty-string assertion below proves
        // that the screen itself clears it.
        session.setActiveUserToken("token-of-an-earlier-session");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();

        // The token is cleared to an empty string, not to null.
        assertEquals("", session.getActiveUserToken());
        // demo signs in by PHONE first, EMAIL second; it has no single sign-on
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_phone_input_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.edit_text_email).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_with_email_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in_with_phone_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.company_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fingerprint_button).getVisibility());

        // getNextStartedActivity removes intents from a queue in the order they were started, so
        // each tap's intent is read straight after that tap.
        Tap.on(activity.findViewById(R.id.button_login));
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginDetailsActivity.class.getName(), first.getComponent().getClassName());
        // The main button opens the first sign-in method, so the flag is absent or false.
        assertFalse(first.getBooleanExtra("checkSecondSignInOrderOption", false));

        Tap.on(activity.findViewById(R.id.sign_in_with_email_button));
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginDetailsActivity.class.getName(), second.getComponent().getClassName());
        // The second button starts the same activity, and only the true flag tells it to use the
        // second sign-in method.
        assertTrue(second.getBooleanExtra("checkSecondSignInOrderOption", false));

        // what comes back from the Google sign-in screen without an account is refused, nothing is sent
        activity.onActivityResult(1010, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(session.hasLoggedInUser());
    }
}
