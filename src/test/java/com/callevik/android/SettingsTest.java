package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callevik.android.types.UserSession;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import server.StoreAccess;

/**
 * Job 40: the settings screen changes the session's settings, opens about us, and its logout ends the session at
 * the server, clears it here and returns to enter company.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void settingsChangeTheSessionAndLogoutReturnsToEnterCompany() {
        SignIn.as(backend, "+919800000001", "secret1");
        UserSession session = ApplicationFile.getInstance().getUserSession();

        // home's overflow menu opens the settings
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, fromHomeMenu(R.string.Settings, ActivitySettings.class)).setup().visible().get();
        CheckBox mute = settings.findViewById(R.id.mute_group_contact_notifications_checkbox);
        assertFalse(mute.isChecked());
        mute.performClick();
        assertTrue(session.isNotificationMute());
        CheckBox wifi = settings.findViewById(R.id.auto_download_on_wifi_checkbox);
        boolean before = session.isMediaDownloadUsingWifi();
        wifi.performClick();
        assertEquals(!before, session.isMediaDownloadUsingWifi());
        assertFalse(((TextView) settings.findViewById(R.id.selected_language)).getText().toString().isEmpty());

        settings.findViewById(R.id.about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        String token = session.getActiveUserToken();
        settings.findViewById(R.id.logout).performClick();
        Backend.await(() -> !session.hasLoggedInUser());
        assertNull(StoreAccess.userOfToken(backend.server.getStore(), token));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(EnterCompanyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    /** Opens home (as the login does) and picks the item with this title in its overflow menu, which starts this screen. */
    static Intent fromHomeMenu(int title, Class<?> screen) {
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class).setup().get();
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertTrue(home.onOptionsItemSelected(menu.findMenuItem(home.getString(title))));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
