/*
 * Signs in as RAVI through the whole login path and checks what the first data load after login
 * left behind: home as the next screen, the session's id, name and email from the server's
 * profile, the seed group in the local repository, and the company profile stored under the
 * company id from the session's company config.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: post-login initialisation (InitializingScreenFragment runs LoginHandler, then home). */
@RunWith(RobolectricTestRunner.class)
public class InitializingScreenTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void loginResultIsStoredAndHomeOpens() {
        // the phone login's success step, its continue button: InitializingScreenFragment runs the first data load
        Intent home = SignIn.as(backend, "+919800000002", "secret22");
        UserSession session = ApplicationFile.getInstance().getUserSession();

        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), home.getComponent().getClassName());
        assertEquals("a1b2c3d4-0002-4000-8000-000000000002", session.getLoggedInUserId());
        assertEquals("Ravi Field", session.getLoggedInUserName());
        assertEquals("ravi@demo.example", session.getLoggedInUserEmail());
        // getOrCreate returns the repositories that the sign-in has already filled.
        RepositoryHolder data = RepositoryHolder.Companion.getOrCreate();
        assertEquals("North Region", data.getModelGroupRepository().findById(PhoneLoginTest.NORTH_REGION).getName());
        // The company id comes from the session's company config, so this lookup also depends on
        // that config having been stored.
        assertNotNull("the company profile is stored",
                data.getModelCompanyUserProfileRepository().findByCompanyId(session.getModelCompanyConfig().getCompanyId()));
    }
}
