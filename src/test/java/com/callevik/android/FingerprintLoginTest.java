package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;

import com.callevik.android.types.UserSession;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.png.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

/**
 * Job 10: fingerprint login. The company turns biometric login on and the device has biometrics (Robolectric's
 * biometric manager and prompt; the key store is AndroidKeyStoreStandIn): a password sign-in stores the encrypted
 * password and takes the offer to enable fingerprint login; after a logout the login screen offers it, and a
 * successful prompt decrypts the password and signs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {

    @Rule
    public Backend backend = new Backend();

    @Before
    public void deviceWithBiometrics() throws Exception {
        // server state: the company turns biometric login on
        EnterCompanyTest.demoConfig(backend).with("companyAuthConfig").with("biometricAuthConfig").put("defaultState", "ENABLED");
        ShadowBiometricManager biometrics = Shadow.extract(ApplicationFile.getInstance().getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void removeKeyStore() {
        AndroidKeyStoreStandIn.uninstall();
    }

    @Test
    public void enabledAtSignInThenSignsInWithTheFingerprint() {
        UserSession session = ApplicationFile.getInstance().getUserSession();
        SignIn.as(backend, "+919800000001", "secret11");
        assertTrue(session.isFingerprintLoginEnabled());
        // a remembered password is kept encrypted, and the logout drops it
        session.setSavedPassword("secret11");
        assertEquals("secret11", session.getSavedPassword());
        assertFalse(ApplicationFile.getInstance().getSharedPreferences("prefMaster", 0).getAll().containsValue("secret11"));

        // home's settings log out: back at the company entry, then the login screen
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class,
                SettingsTest.fromHomeMenu(R.string.Settings, ActivitySettings.class)).setup().visible().get();
        Tap.on(settings.findViewById(R.id.logout));
        Backend.await(() -> !session.hasLoggedInUser());
        assertEquals("", session.getSavedPassword());
        assertEquals(EnterCompanyActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        SignIn.enterCompany(backend);
        Intent fingerprint = SignIn.fromLogin(R.id.fingerprint_button);
        assertEquals(FingerprintLoginActivity.class.getName(), fingerprint.getComponent().getClassName());

        FingerprintLoginActivity prompt = Robolectric.buildActivity(FingerprintLoginActivity.class, fingerprint).setup().get();
        Backend.await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Backend.await(() -> shadowOf(prompt).peekNextStartedActivity() != null);
        Intent loggedIn = shadowOf(prompt).getNextStartedActivity();
        assertEquals(LoginDetailsActivity.class.getName(), loggedIn.getComponent().getClassName());
        LoginDetailsActivity login = Robolectric.buildActivity(LoginDetailsActivity.class, loggedIn).setup().visible().get();
        assertTrue(SignIn.current(login) instanceof LoginSuccessfulFragment);
        Tap.on(login.findViewById(R.id.continue_btn));
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(session.hasLoggedInUser());
        assertFalse(session.getActiveUserToken().isEmpty());
        SignIn.awaitBackgroundLoad();
    }

    @Test
    public void notOfferedWithoutASavedPassword() {
        SignIn.enterCompany(backend);
        UserSession session = ApplicationFile.getInstance().getUserSession();
        session.setFingerprintLoginEnabled(true);
        session.setLoggedInUserName("Ravi Field");
        LoginActivity notOffered = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, notOffered.findViewById(R.id.fingerprint_button).getVisibility());
        assertFalse(session.isFingerprintLoginEnabled());
        assertEquals("", session.getLoggedInUserName());
    }
}
