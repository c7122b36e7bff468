/*
 * Tests company entry: with the language already set and the introduction already seen, the splash
 * opens the company screen, an unknown name shows the error, and a known name stores the company's
 * config and opens login. The stored config's base URL must be the test server's, so later calls
 * go to it. demoConfig reads a company's config straight from the server store by reflection.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.callevik.android.types.UserSession;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.splash.SplashActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** Job 2: enter the company, fetch its config from the backend, go on to login. */
@RunWith(RobolectricTestRunner.class)
public class EnterCompanyTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void knownCompanyOpensLoginAndUnknownOneShowsTheError() {
        // a later start (language chosen, introduction seen): the splash opens company entry
        UserSession session = ApplicationFile.getInstance().getUserSession();
        // Both flags are set before the splash is built, so it goes straight to company entry.
        session.setAppLanguageSet(true);
        session.setFirstTimeLaunch(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The company screen is built from the intent the splash started, which proves the splash
        // chose it.
        EnterCompanyActivity activity = Robolectric.buildActivity(EnterCompanyActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible().get();
        EditText name = activity.findViewById(R.id.edit_text_company_name);
        TextView error = activity.findViewById(R.id.incorrect_company_name);

        name.setText("nosuchcompany");
        Tap.on(activity.findViewById(R.id.button_enter_company_layout));
        // The unknown name only shows the error; the test then reuses the same screen.
        Backend.await(() -> error.getVisibility() == View.VISIBLE);

        name.setText("Demo");
        Tap.on(activity.findViewById(R.id.button_enter_company_layout));
        // The config is saved in the session first, and the started activity is awaited separately
        // because the two steps do not land at the same time.
        Backend.await(() -> session.getModelCompanyConfig() != null);
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Demo", session.getCompanyName());
        // The session's base URL comes from the fetched config and must match the test server's.
        assertEquals(backend.server.getBaseUrl(), session.getModelCompanyConfig().getBaseUrl());
    }

    /** Server state: company "demo" as the stand-in keeps it (its config is what company entry loads). */
    static ObjectNode demoConfig(Backend backend) throws ReflectiveOperationException {
        // getDeclaredMethod finds the store's own method even when it is not public, and it throws
        // if no such method exists.
        Method company = backend.server.getStore().getClass().getDeclaredMethod("companyBySubdomain", String.class);
        // setAccessible lets the method be invoked whatever its access modifier.
        company.setAccessible(true);
        // The lookup uses the lower-case subdomain, although the screen was given the capitalised
        // name.
        return (ObjectNode) company.invoke(backend.server.getStore(), "demo");
    }
}
