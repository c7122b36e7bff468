/*
 * Exercises phone-and-password sign-in against the backend that the Backend rule provides. One
 * test signs in through the SignIn helper, then checks the session and that the user's group
 * reached the local database. The other test drives the login screen itself. A too-short password
 * is refused on the client, three wrong passwords each raise the server's failure count, and the
 * right one reaches the success fragment and clears that count. failedAttempts reads the count by
 * reflection on the server's store, so the assertions check server state rather than only what the
 * screen says.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment;
import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

/** Job 4: login by phone + password. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * Id of the group the seed user belongs to. After login both tests look it up in the local
     * group repository, which proves the first data load stored it.
     */
    static final UUID NORTH_REGION = UUID.fromString("9d0e1f20-1111-4222-8333-444455556666");

    /**
     * Every helper here is pointed at this backend, and as a JUnit rule it is set up around each
     * test method.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void signInLogsInAndStoresTheFirstData() {
        SignIn.as(backend, "+919800000001", "secret11");

        UserSession session = ApplicationFile.getInstance().getUserSession();
        assertTrue(session.hasLoggedInUser());
        assertEquals("a1b2c3d4-0001-4000-8000-000000000001", session.getLoggedInUserId());
        assertEquals("Asha Admin", session.getLoggedInUserName());
        // A non-empty token shows the server's reply was stored in the session, not just the
        // user's identity.
        assertFalse(session.getActiveUserToken().isEmpty());
        ModelGroup group = RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().findById(NORTH_REGION);
        assertNotNull("the user's group is in the local database", group);
        assertEquals("North Region", group.getName());
    }

    @Test
    public void wrongPasswordShowsTheAttemptsLeftAndTheRightOneSignsIn() throws Exception {
        SignIn.enterCompany(backend);
        // Opens the login details screen with the intent SignIn.fromLogin builds for the login
        // button, after the company step has been entered.
        LoginDetailsActivity activity = Robolectric.buildActivity(LoginDetailsActivity.class, SignIn.fromLogin(R.id.button_login)).setup().visible().get();
        assertTrue(SignIn.current(activity) instanceof PhonePasswordLoginFragment);
        PhoneInputLayout phone = activity.findViewById(R.id.view_phone_input_layout);
        EditText password = activity.findViewById(R.id.edit_text_password);
        View send = activity.findViewById(R.id.send_button_progress_bar);
        TextView error = activity.findViewById(R.id.incorrect_password);

        // With both fields empty, Send is disabled; the asserts below show it enables once a phone
        // number and a password are typed.
        assertFalse(send.isEnabled());
        assertTrue("the password is hidden", password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        Tap.shown(activity.findViewById(R.id.text_view_forgotten_password));
        phone.setPhoneNumber("+919800000002");
        password.setText("secret2");
        assertTrue(send.isEnabled());
        // "secret2" has 7 characters, so the screen refuses it with the length message and nothing
        // reaches the server: the failure count stays 0.
        Tap.on(send);
        assertEquals(activity.getString(R.string.password_should_be_at_least_be_8_characters), error.getText().toString());
        assertEquals(0, failedAttempts(backend, "+919800000002"));

        password.setText("wrongpass");
        // Each tap is awaited until the server count equals that attempt's number and the error is
        // visible, so no tap overlaps a pending request. After 3 failures the message reports 2
        // attempts left.
        for (int attempt = 1; attempt <= 3; attempt++) {
            Tap.on(send);
            int sent = attempt;
            Backend.await(() -> failedAttempts(backend, "+919800000002") == sent && error.getVisibility() == View.VISIBLE);
        }
        assertEquals(activity.getString(R.string.invalid_credentials_only_2_attempts_remaining_before_your_accout_is_locked, "2"),
                error.getText().toString());

        // "secret22" has 8 characters, so it passes the length check. A successful login must
        // bring the server count back to 0, as checked further down.
        password.setText("secret22");
        Tap.on(send);
        Backend.await(() -> SignIn.current(activity) instanceof LoginSuccessfulFragment);
        UserSession session = ApplicationFile.getInstance().getUserSession();
        assertEquals("+919800000002", session.getLoggedInUserPhone());
        assertFalse(session.getActiveUserToken().isEmpty());
        assertEquals(0, failedAttempts(backend, "+919800000002"));
        assertEquals("North Region", RepositoryHolder.Companion.getOrCreate().getModelGroupRepository().findById(NORTH_REGION).getName());
    }

    /** Server state: the failed login attempts the stand-in counts for an account. */
    static int failedAttempts(Backend backend, String phone) {
        // Gets the account object twice through account(), once for its class and once as the
        // instance, and reads its private int field "failed". Any reflection failure becomes an
        // AssertionError, so the test fails instead of declaring a checked exception.
        try {
            Field field = account(backend, phone).getClass().getDeclaredField("failed");
            field.setAccessible(true);
            return field.getInt(account(backend, phone));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Calls the store's declared method byPhone(String) by reflection, with setAccessible so a
     * non-public method can be reached. The returned object is the server's record for that phone.
     */
    private static Object account(Backend backend, String phone) throws ReflectiveOperationException {
        Method byPhone = backend.server.getStore().getClass().getDeclaredMethod("byPhone", String.class);
        byPhone.setAccessible(true);
        return byPhone.invoke(backend.server.getStore(), phone);
    }
}
