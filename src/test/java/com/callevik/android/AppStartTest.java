/*
 * Walks a first launch screen by screen: splash, language choice, the introduction pages, then
 * company entry. Each next activity is built from the intent the previous one started, and the
 * session's flags for language and first launch are checked along the way.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.callevik.android.types.UserSession;
import com.callevik.android.ui.splash.SplashActivity;
import com.png.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: app start, splash, language choice, the introduction of a first launch. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartAsksForTheLanguageThenGoesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a fresh install no language is set yet, so the splash goes to language choice and
        // finishes.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChooseLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ChooseLanguageActivity language = Robolectric.buildActivity(ChooseLanguageActivity.class, next).setup().visible().get();
        RadioGroup group = language.findViewById(R.id.radio_group_languages);
        // Choosing any language is enough; the first one is picked.
        Tap.on(group.getChildAt(0));
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
        Tap.on(language.findViewById(R.id.continue_btn));

        UserSession session = ApplicationFile.getInstance().getUserSession();
        assertTrue(session.isAppLanguageSet());
        // a first launch shows the introduction; stepping through its pages goes on to company entry
        Intent after = shadowOf(language).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), after.getComponent().getClassName());
        OnBoardingActivity intro = Robolectric.buildActivity(OnBoardingActivity.class, after).setup().visible().get();
        // Three taps of next go through the introduction, and the last one starts company entry.
        for (int page = 0; page < 3; page++) Tap.on(intro.findViewById(R.id.next_btn));
        assertEquals(com.callevik.android.ui.login.enterCompany.EnterCompanyActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // Finishing the introduction clears the first-launch flag, so a later start skips it.
        assertFalse(session.isFirstTimeLaunch());
    }
}
