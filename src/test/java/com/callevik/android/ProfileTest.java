package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 39 (views by the ids ProfileActivity_ViewBinding binds): my profile shows the signed-in user's details and loads the company profile (roles) from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void profileShowsTheUsersDetailsAndRoles() {
        SignIn.as(backend, "+919800000001", "secret11");

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, SettingsTest.fromHomeMenu(R.string.my_profile, ProfileActivity.class)).setup().visible().get();
        assertEquals("Asha Admin", text(profile, R.id.user_name));
        assertEquals(true, text(profile, R.id.phone_value).endsWith("9800000001"));
        Backend.await(() -> profile.findViewById(R.id.progress_bar_roles).getVisibility() == View.GONE
                && profile.findViewById(R.id.roles_text_view).getVisibility() == View.VISIBLE);
        assertNotEquals(profile.getString(R.string.couldnot_fetch), text(profile, R.id.roles_text_view));
        assertNotEquals(profile.getString(R.string.couldnot_fetch), text(profile, R.id.additional_details_text_view));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
