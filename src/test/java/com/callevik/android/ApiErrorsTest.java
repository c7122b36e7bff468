/*
 * Checks how screens and the background sync react to server errors. Each test signs in against a
 * fresh server from the Backend rule, then provokes one failure: sessions expired in the server's
 * store, a password-protected tag, or a stopped server. Because replies arrive on other threads,
 * the tests poll with Backend.await before checking session state, toasts, the visible views and
 * the activities that were started.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GroupStoreAccess;
import server.SessionStoreAccess;

/**
 * How the app acts on the server's error envelope (jobs.md 3.4): an expired token (HTTP 401) met by the background
 * sync or by a screen ends the session (the screen returns to company entry with the server's message); a 401 to a
 * tag join only asks for the tag's password, and a wrong password is refused with the server's message; an
 * unreachable server gives the network message and closes the progress.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorsTest {

    /**
     * The user id whose server sessions are expired and whose group membership is checked; these
     * tests sign that user in as +919800000002.
     */
    static final String RAVI = "a1b2c3d4-0002-4000-8000-000000000002";

    /**
     * Gives each test its own server, with the app's base URL pointed at it.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void expiredTokenEndsTheSessionFromTheBackgroundSyncAndFromAScreen() {
        // One session object is read again after each wait, since the sync and the screens clear
        // it in place.
        UserSession session = ApplicationFile.getInstance().getUserSession();
        // met by the background sync (ApiClient.executeOrThrow on the job's thread): the session is cleared
        SignIn.as(backend, "+919800000002", "secret22");
        // From here on every authenticated call with the current token gets the 401 under test.
        SessionStoreAccess.expireSessions(backend.server.getStore(), RAVI);
        // The job runs off the main thread, so its effect is seen only by polling the session.
        SyncDataJob.start();
        try {
            Backend.await(() -> !session.hasLoggedInUser() && session.getModelCompanyConfig() == null);
        } catch (AssertionError e) {
            // Reports both flags on timeout, so it shows which part of the clearing did not
            // happen.
            throw new AssertionError("logged in: " + session.hasLoggedInUser() + ", company: " + session.getModelCompanyConfig());
        }
        // A cleared session keeps an empty token rather than the expired one.
        assertEquals("", session.getActiveUserToken());

        // met by a screen's call: the server's message is shown and the screen gives way to company entry
        SignIn.as(backend, "+919800000002", "secret22");
        SessionStoreAccess.expireSessions(backend.server.getStore(), RAVI);
        // Empties the queue of started activities, so the search below sees only what the profile
        // screen starts.
        while (shadowOf(ApplicationFile.getInstance()).getNextStartedActivity() != null) {
            // the screens opened so far (home, the first company entry) are not what this case opens
        }
        // Opening the profile makes an authenticated call, which meets the expired token.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().visible().get();
        Backend.await(() -> !session.hasLoggedInUser());
        assertTrue(ShadowToast.showedToast("Session expired, please log in again"));
        Intent next;
        // Walks the started intents in order until one opens company entry with the force-logout
        // flag; running out of intents fails the assertion.
        do {
            next = shadowOf(profile).getNextStartedActivity();
            assertNotNull("company entry was not opened", next);
        } while (!EnterCompanyActivity.class.getName().equals(next.getComponent().getClassName())
                || !next.getBooleanExtra("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", false));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void protectedTagAsksForItsPasswordAndRefusesAWrongOne() {
        // A group owned by the user signed in as +919800000001, with a tag whose join needs the
        // password "letmein".
        String south = GroupStoreAccess.addGroup(backend.server.getStore(), "South Region", "+919800000001");
        GroupStoreAccess.addTag(backend.server.getStore(), "SOUTH2", south, "letmein");
        JoinTagActivity join = JoinTagTest.open(SignIn.as(backend, "+919800000002", "secret22"));
        UserSession session = ApplicationFile.getInstance().getUserSession();
        TextView joinButton = join.findViewById(R.id.tag_tv_continue);
        ((EditText) join.findViewById(R.id.tag_et_tag_name)).setText("SOUTH2");
        Tap.on(joinButton);
        View passwordLayout = join.findViewById(R.id.tag_ll_tagPassword);
        // The first tap has no password, and the server's 401 reveals the password field instead
        // of ending the session.
        Backend.await(() -> passwordLayout.getVisibility() == View.VISIBLE);
        // The button stays disabled until a password is typed, and typing one enables it.
        assertFalse(joinButton.isEnabled());
        assertTrue("the password prompt logged the user out", session.hasLoggedInUser());

        EditText password = join.findViewById(R.id.tag_et_tag_password);
        password.setText("guess");
        assertTrue(joinButton.isEnabled());
        Tap.on(joinButton);
        Backend.await(() -> ShadowToast.showedToast("The tag's password is not correct"));
        // A wrong password must not add the user to the group.
        assertNull(GroupStoreAccess.member(backend.server.getStore(), south, RAVI));

        password.setText("letmein");
        Tap.on(joinButton);
        View success = join.findViewById(R.id.tag_ll_tag_success_message);
        Backend.await(() -> success.getVisibility() == View.VISIBLE);
        assertNotNull(GroupStoreAccess.member(backend.server.getStore(), south, RAVI));
        assertTrue(session.hasLoggedInUser());
    }

    @Test
    public void unreachableServerShowsTheNetworkMessageAndClosesTheProgress() {
        JoinTagActivity join = JoinTagTest.open(SignIn.as(backend, "+919800000002", "secret22"));
        ((EditText) join.findViewById(R.id.tag_et_tag_name)).setText("SOUTH1");
        // Stopped before the tap, so the join call cannot connect at all.
        backend.server.stop();

        Tap.on(join.findViewById(R.id.tag_tv_continue));
        Backend.await(() -> ShadowToast.showedToast(join.getString(R.string.not_connected_to_network)));
        Backend.await(() -> !join.progressDialog.isShowing());
        // Being the latest dialog proves the progress was shown, and the await above proves it was
        // then closed.
        assertSame("no progress was shown", join.progressDialog, ShadowDialog.getLatestDialog());
        // The tag-name step stays visible so the user can try again.
        assertEquals(View.VISIBLE, join.findViewById(R.id.tag_ll_tagName).getVisibility());
        assertTrue(ApplicationFile.getInstance().getUserSession().hasLoggedInUser());
    }
}
