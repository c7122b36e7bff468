/*
 * Checks the signed-in user's profile screen and the additional-details screen it opens. The test
 * opens the profile from the home menu and checks the name and phone. It then waits until both
 * server loads, roles and additional details, have ended without the fetch-failure text. After
 * picking a role from the dialog, it checks that the company's schema and the user's profile were
 * stored locally and that the details screen shows the stored employee code.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.callevik.android.repository.RepositoryHolder;
import com.png.android.R;

import java.util.ArrayList;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 39 (views by the ids ProfileActivity_ViewBinding binds): my profile shows the signed-in user's details and loads
 * the company profile (roles, and the company's schema of additional details) from the server; Additional details
 * opens the user's details, filled in from the profile as the app stored it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void profileShowsTheUsersDetailsAndRoles() {
        SignIn.as(backend, "+919800000001", "secret11");

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, SettingsTest.fromHomeMenu(R.string.my_profile, ProfileActivity.class)).setup().visible().get();
        assertEquals("Asha Admin", text(profile, R.id.user_name));
        // Only the end of the number is compared, so any prefix the screen puts before it does not
        // matter.
        assertEquals(true, text(profile, R.id.phone_value).endsWith("9800000001"));
        // The roles load has ended only when its progress bar is gone and the roles text is
        // visible, so both are awaited.
        Backend.await(() -> profile.findViewById(R.id.progress_bar_roles).getVisibility() == View.GONE
                && profile.findViewById(R.id.roles_text_view).getVisibility() == View.VISIBLE);
        assertNotEquals(profile.getString(R.string.couldnot_fetch), text(profile, R.id.roles_text_view));
        assertNotEquals(profile.getString(R.string.couldnot_fetch), text(profile, R.id.additional_details_text_view));

        // the roles row lists the company's roles for the user; a pick closes the list
        Tap.on(profile.findViewById(R.id.view_roles_layout));
        // The roles list is a framework DialogFragment found by the tag "spinnerFragment" in the
        // framework fragment manager.
        android.app.DialogFragment roles = (android.app.DialogFragment) profile.getFragmentManager().findFragmentByTag("spinnerFragment");
        CreateTaskTest.pick(roles.getDialog(), "Safety officer");
        // Closing can show as removing, as a dropped dialog or as a hidden one, so any of these
        // passes.
        assertTrue("the roles list closes", roles.isRemoving() || roles.getDialog() == null || !roles.getDialog().isShowing());

        // the seed company has a schema of additional details, and Asha's profile an employee code under it
        Backend.await(() -> profile.findViewById(R.id.progress_bar_additional_details).getVisibility() == View.GONE);
        // The company id comes from the session's company config, which is the key both
        // repositories are queried by.
        UUID demo = ApplicationFile.getInstance().getUserSession().getModelCompanyConfig().getCompanyId();
        RepositoryHolder data = RepositoryHolder.Companion.getOrCreate();
        assertEquals("the schema is stored", demo, data.getModelUserProfileSchemaRepository().findByCompanyId(demo).getCompanyId());
        // The stored profile is a map, and its "employeeCode" entry is what the details screen
        // must show.
        assertEquals("E-1001", data.getModelCompanyUserProfileRepository().findByCompanyId(demo).getProfile().get("employeeCode"));
        Tap.on(profile.findViewById(R.id.view_additional_details_layout));
        Intent opened = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfileAdditionalDetailsActivity.class.getName(), opened.getComponent().getClassName());
        ProfileAdditionalDetailsActivity details = Robolectric.buildActivity(ProfileAdditionalDetailsActivity.class, opened).setup().visible().get();
        ArrayList<View> code = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects views whose text contains the
        // string, and exactly one must carry the code.
        details.getWindow().getDecorView().findViewsWithText(code, "E-1001", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, code.size());
        assertTrue("the employee code is shown", Tap.shown(code.get(0)).isShown());
    }

    static String text(android.app.Activity a, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
