/*
 * Signs in, opens ActivitySettings from home's overflow menu, and checks that tapping the two
 * check boxes changes the shared UserSession object. It then opens about us and follows two rows
 * to the web page each one starts. Finally it logs out and checks that the token is gone from the
 * server store, the session is empty, and enter company opens without the forced-logout notice.
 * The helper fromHomeMenu also serves other tests, such as the company picker test.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callevik.android.types.UserSession;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.png.android.R;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        SignIn.as(backend, "+919800000001", "secret11");
        // The session is fetched once; the checks below rely on the settings screen changing this
        // same object rather than replacing it.
        UserSession session = ApplicationFile.getInstance().getUserSession();

        // home's overflow menu opens the settings
        ActivityController<ActivitySettings> settingsScreen = Robolectric.buildActivity(ActivitySettings.class, fromHomeMenu(R.string.Settings, ActivitySettings.class)).setup().visible();
        ActivitySettings settings = settingsScreen.get();
        ArrayList<View> title = new ArrayList<>();
        // The toolbar title is found by its text anywhere in the window, and the first match is
        // taken.
        settings.getWindow().getDecorView().findViewsWithText(title, settings.getString(R.string.Settings), View.FIND_VIEWS_WITH_TEXT);
        // Because the screen was made visible it has real layout, so a width of 0 would mean the
        // title had been squeezed out.
        assertTrue("the toolbar's title has room", title.get(0).getWidth() > 0 && title.get(0).isShown());
        CheckBox mute = settings.findViewById(R.id.mute_group_contact_notifications_checkbox);
        // Precondition: this user starts with notifications not muted.
        assertFalse(mute.isChecked());
        Tap.on(mute);
        assertTrue(session.isNotificationMute());
        CheckBox wifi = settings.findViewById(R.id.auto_download_on_wifi_checkbox);
        // The start value of the Wi-Fi setting is not fixed here, so the test only checks that a
        // tap flips it.
        boolean before = session.isMediaDownloadUsingWifi();
        Tap.on(wifi);
        assertEquals(!before, session.isMediaDownloadUsingWifi());
        assertFalse(((TextView) settings.findViewById(R.id.selected_language)).getText().toString().isEmpty());

        Tap.on(settings.findViewById(R.id.about_us));
        Intent aboutIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), aboutIntent.getComponent().getClassName());
        // about us lists the privacy policy and the terms of use, each opening its page (the seed company sets none of its own)
        settingsScreen.pause();
        ActivityController<AboutUsActivity> aboutScreen = Robolectric.buildActivity(AboutUsActivity.class, aboutIntent).setup().visible();
        assertEquals("https://partner.example/privacy", openedUrl(aboutScreen.get(), R.string.privacy_policy));
        assertEquals("https://partner.example/terms", openedUrl(aboutScreen.get(), R.string.terms_of_use));
        // back to the settings
        aboutScreen.pause();
        settingsScreen.resume();
        aboutScreen.stop().destroy();

        // The token is captured before logout clears it from the session, so the server store can
        // be checked for it afterwards.
        String token = session.getActiveUserToken();
        Tap.on(settings.findViewById(R.id.logout));
        // Logout runs asynchronously; the server is only checked once the session is empty.
        Backend.await(() -> !session.hasLoggedInUser());
        // null means the server no longer maps this token to a user.
        assertNull(StoreAccess.userOfToken(backend.server.getStore(), token));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(EnterCompanyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // a logout the user chose: company entry shows no forced-logout notice
        EnterCompanyActivity entry = Robolectric.buildActivity(EnterCompanyActivity.class, next).setup().get();
        // The notice view stays hidden only when company entry was not started by a forced logout.
        assertEquals(View.GONE, entry.findViewById(R.id.incorrect_company_name).getVisibility());
    }

    /** Clicks the row of about us with this text and returns the address of the page it opens. */
    private static String openedUrl(AboutUsActivity about, int text) {
        ArrayList<View> rows = new ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(rows, about.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may carry the text, so a duplicated row fails here rather than tapping
        // the wrong one.
        assertEquals(1, rows.size());
        Tap.on(rows.get(0));
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutUsWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address travels in the "url" extra of the web view's intent.
        return page.getStringExtra("url");
    }

    /** Opens home (as the login does) and picks the item with this title in its overflow menu, which starts this screen. */
    static Intent fromHomeMenu(int title, Class<?> screen) {
        // Home is built with no intent, as the login would open it.
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class).setup().get();
        HomeTest.pick(home, title);
        // getNextStartedActivity removes the intent from the list, so a later call sees only what
        // starts after it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
