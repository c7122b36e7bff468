/*
 * Checks home after sign-in. The seed admin signs in, one colleague contact is stored locally, and
 * then the group list, the name filter and the colleagues tab are each read through their rows'
 * texts. The two static helpers are shared with other tests: pick chooses an options-menu item by
 * its title, and rowNames reads a RecyclerView's row names after making sure a layout pass has
 * run.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 13: home after sign-in: the groups list, the name search, the colleagues tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void homeListsTheUsersGroupsAndColleagues() throws Exception {
        // SignIn.as returns the intent for home, which is built from it below.
        android.content.Intent opened = SignIn.as(backend, "+919800000001", "secret11");
        // Asha has talked with Ravi before (a chat or a profile look-up stores a colleague as a COLLEAGUE contact)
        com.callevik.android.models.ModelContact colleague = new com.callevik.android.models.ModelContact();
        // This id is the same as RAVI's in GroupsTest; the contact has no phone, only an id, a
        // name and the COLLEAGUE type.
        colleague.setUserId(java.util.UUID.fromString("a1b2c3d4-0002-4000-8000-000000000002"));
        colleague.setName("Ravi Field");
        colleague.setType("COLLEAGUE");
        com.callevik.android.repository.RepositoryHolder.Companion.getInstance().getModelContactRepository().saveContact(colleague);
        // Home is set up but not made visible. Its lists are therefore not attached to a window,
        // and rowNames lays them out by hand.
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class, opened).setup().get();

        RecyclerView groups = home.findViewById(R.id.listview);
        assertEquals(List.of("North Region"), rowNames(groups));

        // onQueryTextChange is called directly, without the search view. A query that matches
        // nothing must leave the list empty.
        home.onQueryTextChange("nomatch");
        assertEquals(List.of(), rowNames(groups));
        // Lower-case "north" still brings back "North Region", so the filter ignores case.
        home.onQueryTextChange("north");
        assertEquals(List.of("North Region"), rowNames(groups));

        ((AHBottomNavigation) home.findViewById(R.id.navigationView)).setCurrentItem(ActivityAssociatedUserAndGroupList.TAB_COLLEAGUES);
        // Switching tabs replaces currentFragment, and the fragment's view comes later, so both
        // are awaited before the list is read.
        Backend.await(() -> home.currentFragment instanceof MessageTargetFragment && home.currentFragment.getView() != null);
        RecyclerView colleagues = home.currentFragment.getView().findViewById(R.id.recyclerView);
        List<String> names = rowNames(colleagues);
        // The tab lists the stored colleague and not the signed-in user.
        assertTrue(names.toString(), names.contains("Ravi Field") && !names.contains("Asha Admin"));
    }

    /** Picks the item with this title in a screen's options menu (home's, the members screen's...). */
    static void pick(android.app.Activity screen, int title) {
        // RoboMenu gives a menu the activity can fill without any real action bar.
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Every item whose title matches is selected, and onOptionsItemSelected must report it
            // as handled. When nothing matches, nothing is selected and no assertion fails.
            if (screen.getString(title).contentEquals(menu.getItem(i).getTitle())) assertTrue(screen.onOptionsItemSelected(menu.getItem(i)));
        }
    }

    /** The names shown in the rows of a list (GroupViewHolder's name view), after a layout pass (here, at a phone's size, where the screen was not made visible). */
    static List<String> rowNames(RecyclerView list) {
        // An attached list is laid out by the window, so it is enough to run pending main-looper
        // work. A detached list gets an exact measure and layout of 720 by 1280, the size of a
        // phone screen, so that children exist.
        if (list.isAttachedToWindow()) {
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must contain a textViewGroupName view; findViewById gives null otherwise,
            // and getText then throws.
            TextView name = ((ViewGroup) list.getChildAt(i)).findViewById(R.id.textViewGroupName);
            names.add(name.getText().toString());
        }
        return names;
    }
}
