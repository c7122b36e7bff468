/*
 * Builds the signed-out landing activity and taps its buttons, reading each started intent from
 * the activity's shadow. The web buttons start HTMLViewActivity with URL and title extras, and
 * that viewer, built from the same intent, shows the title in its action bar. The login button
 * starts LoginActivity and finishes the landing screen.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.login.LoginActivity;
import com.png.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 46: the signed-out landing screen opens the e-paper pages in the app's web view and goes on to login. */
@RunWith(RobolectricTestRunner.class)
public class SignedOutLandingTest {

    @Test
    public void webButtonsOpenTheEPaperAndLoginButtonOpensLogin() {
        BYVActivity landing = Robolectric.buildActivity(BYVActivity.class).setup().visible().get();
        // The shadow queues started intents, and each getNextStartedActivity call removes the
        // oldest one, so every tap is followed by exactly one read.
        ShadowActivity shadow = shadowOf(landing);

        Tap.on(landing.findViewById(R.id.videoButtonBijuActivity));
        Intent video = shadow.getNextStartedActivity();
        assertEquals(HTMLViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://www.sambadepaper.com/epapermain.aspx", video.getStringExtra("HTML_URL"));
        assertEquals("Videos", video.getStringExtra("title"));

        Tap.on(landing.findViewById(R.id.brochureButtonBijuActivity));
        assertEquals("Brochure", shadow.getNextStartedActivity().getStringExtra("title"));

        // the web page opens in the app's own viewer, titled as the button said
        HTMLViewActivity page = Robolectric.buildActivity(HTMLViewActivity.class, video).setup().get();
        assertEquals("Videos", page.getSupportActionBar().getTitle());

        Tap.on(landing.findViewById(R.id.loginButtonBijuActivity));
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Starting login also finishes the landing screen.
        assertTrue(landing.isFinishing());
    }
}
