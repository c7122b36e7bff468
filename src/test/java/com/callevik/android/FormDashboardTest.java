package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 31: the dashboard of a form, opened from a report tile on home, lists its answers on one page per status, narrowed by its search box. */
@RunWith(RobolectricTestRunner.class)
public class FormDashboardTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void answersAreListedOnThePageOfTheirStatus() throws Exception {
        SignIn.as(backend, "+919800000001", "secret11");
        submit(ServerClient.login(backend, "+919800000002", "secret22"), "Depot North");
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        String answerId = submit(asha, "Warehouse East");
        asha.call("POST", "api/core/workflows/status/" + ReportsTest.COMPANY + "/" + Seed.GROUP + "/" + Seed.FORM + "/" + answerId,
                new ObjectMapper().createObjectNode().put("actionType", "MODIFY_STATUS").put("value", "IN_PROGRESS"));

        // the seed's table of the form's answers: its tile on home's Dashboards page opens the form's dashboard
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class,
                FormsListTest.next(ReportsTest.tapReportTile("Site visit answers"), DashboardActivity.class)).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.filter_form_view_pager);
        Backend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && page(pager, 0).contains(" Ravi Field"));
        assertEquals("Site visit", activity.getSupportActionBar().getTitle().toString());
        // the toolbar's menu button opens the drawer of filters beside the pages
        ArrayList<View> menu = new ArrayList<>();
        activity.findViewById(R.id.toolbar).findViewsWithText(menu, activity.getString(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Tap.on(menu.get(0));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        opened(drawer, GravityCompat.START);
        Tap.shown(activity.findViewById(R.id.field_names_to_displayed));
        drawer.closeDrawer(GravityCompat.START, false);

        assertFalse(page(pager, 0).toString(), page(pager, 0).contains(" Asha Admin"));
        pager.setCurrentItem(1);
        Backend.await(() -> page(pager, 1).contains(" Asha Admin"));
        assertFalse(page(pager, 1).toString(), page(pager, 1).contains(" Ravi Field"));
        assertTrue(page(pager, 2).toString(), page(pager, 2).isEmpty());

        // the search box keeps the answers that mention the text
        activity.searchView.setQuery("depot", false);
        Backend.await(() -> page(pager, 1).isEmpty());
        pager.setCurrentItem(0);
        Backend.await(() -> page(pager, 0).contains(" Ravi Field"));
    }

    @Test
    public void theSortSheetKeepsItsFieldsWhenThePhoneIsTurned() throws Exception {
        SignIn.as(backend, "+919800000001", "secret11");
        org.robolectric.android.controller.ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class,
                FormsListTest.next(ReportsTest.tapReportTile("Site visit answers"), DashboardActivity.class)).setup().visible();
        Tap.on(screen.get().findViewById(R.id.text_view_sort_by_item));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.recreate();   // the phone is turned with the sheet open: the system makes the sheet again
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        SortBottomSheetFragment sheet = (SortBottomSheetFragment) screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SortBottomSheetFragment).findFirst().get();
        assertEquals(screen.get().sortableFieldNames.size(), ((android.widget.ListView) sheet.getView().findViewById(R.id.bottom_sheet_list)).getCount());
    }

    /** Waits for the drawer that a tap set sliding to be open (its slide goes on as a frame is drawn, which is done here). */
    static void opened(DrawerLayout drawer, int gravity) {
        Backend.await(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(gravity);
        });
    }

    /** The texts shown on one status page of the dashboard. */
    static List<String> page(ViewPager pager, int position) {
        View view = ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
        return view == null ? List.of() : ReportsTest.texts(view);
    }

    static String submit(ServerClient user, String site) {
        ObjectNode body = new ObjectMapper().createObjectNode()
                .put("groupId", Seed.GROUP.toString()).put("formId", Seed.FORM.toString());
        body.putObject("answer").put("site", site).put("visitors", 2);
        return user.call("POST", "api/core/forms/answers", body).path("formAnswer").path("answerId").asText();
    }
}
