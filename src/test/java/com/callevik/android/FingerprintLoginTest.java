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
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricManager;

/**
 * Job 10: fingerprint login, as far as it runs without a device: the login screen offers it (company setting,
 * biometric hardware, a saved password) and opens FingerprintLoginActivity. Encrypting and decrypting the saved
 * password needs the Android key store, which Robolectric does not have.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void loginScreenOffersFingerprintOnlyWithASavedPassword() throws Exception {
        // server state: the company turns biometric login on
        EnterCompanyTest.demoConfig(backend).with("companyAuthConfig").with("biometricAuthConfig").put("defaultState", "ENABLED");
        SignIn.enterCompany(backend);
        ShadowBiometricManager biometrics = org.robolectric.shadow.api.Shadow.extract(
                ApplicationFile.getInstance().getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        UserSession session = ApplicationFile.getInstance().getUserSession();

        session.setFingerprintLoginEnabled(true);
        session.setEncryptedPassword("c2VhbGVk");
        session.setLoggedInUserName("Ravi Field");
        LoginActivity offered = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, offered.findViewById(R.id.fingerprint_button).getVisibility());
        assertEquals(View.GONE, offered.findViewById(R.id.text_view_forgotten_password).getVisibility());
        offered.findViewById(R.id.fingerprint_button).performClick();
        Intent next = shadowOf(offered).getNextStartedActivity();
        assertEquals(FingerprintLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(offered.isFinishing());

        // without a saved password it is not offered, and what was saved for it is wiped
        session.setEncryptedPassword("");
        LoginActivity notOffered = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, notOffered.findViewById(R.id.fingerprint_button).getVisibility());
        assertFalse(session.isFingerprintLoginEnabled());
        assertEquals("", session.getLoggedInUserName());
    }
}
