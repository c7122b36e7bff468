package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.reports.ReportDataActivity;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import server.FeedStoreAccess;

/** Job 32: a report node's tile on home opens its table, fetched from the server and kept in the ReportData table. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    static final UUID COMPANY = UUID.fromString("6f1c2a34-0d5e-4b7a-9c11-2b8e4f6a7c01");
    static final UUID GROUP = UUID.fromString("9d0e1f20-1111-4222-8333-444455556666");
    static final UUID FORM = UUID.fromString("f0f0f0f0-2222-4333-8444-555566667777");
    static final UUID REPORT_NODE = UUID.fromString("7b7b7b7b-5555-4666-8777-888899990000");

    @Rule
    public Backend backend = new Backend();

    @Test
    public void reportNodeShowsTheSubmittedAnswersAsATable() throws Exception {
        // the group has a tile of its own beside the report's; it has no failed submissions, so no such line shows
        FeedStoreAccess.setCompanyRoleAndNode(backend.server.getStore(), "+919800000001", COMPANY.toString(), "SUPERVISOR", GROUP.toString(), "GROUP", "North Region");
        SignIn.as(backend, "+919800000001", "secret11");
        submitSiteVisit("Depot North", 4);

        ActivityAssociatedUserAndGroupList home = tapReportTile("Site visits");
        assertFalse(FeedPostsTest.tile(home.findViewById(R.id.adaniTilesGridView), "North Region").findViewById(R.id.failedSubmissionsTextView).isShown());
        android.graphics.Rect tiles = new android.graphics.Rect();   // the tiles take the room left, down to the tab bar
        home.findViewById(R.id.adaniTilesGridView).getGlobalVisibleRect(tiles);
        assertEquals(home.findViewById(R.id.navigationView).getTop(), tiles.bottom);
        RepositoryHolder repos = RepositoryHolder.Companion.getInstance();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(REPORT_NODE, ((NavigationNode) intent.getSerializableExtra("KEY_NAVIGATION_NODE")).getNodeId());
        ReportDataActivity activity = Robolectric.buildActivity(ReportDataActivity.class, intent).setup().visible().get();

        Backend.await(() -> texts(activity.getWindow().getDecorView()).contains("Depot North"));

        List<ReportData> stored = repos.getReportDataRepository().findByNodeId(REPORT_NODE);
        assertEquals(1, stored.size());
        assertEquals("Depot North", String.valueOf(stored.get(0).getRows().get(0).get(0)));
        assertEquals("Site visits", ((TextView) activity.findViewById(R.id.activityTitleTextView)).getText().toString());
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Site") && shown.contains("Visitors"));
        // the table's columns beside the first one are on the phone's screen too
        ArrayList<View> visitors = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(visitors, "Visitors", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(visitors.get(0).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void indicatorSummaryWithNoRowsYetStillShowsTheReportTile() throws Exception {
        // the report's summary is an indicator with a column but, nothing submitted yet, no rows
        SignIn.as(backend, "+919800000001", "secret11");
        RepositoryHolder repos = RepositoryHolder.Companion.getInstance();
        NavigationNode node = repos.getModelDashBoardNodeRepository().findByNodeId(REPORT_NODE);
        node.setReportSummary(new ReportData("Site visits", new ArrayList<>(),
                new ArrayList<>(java.util.Arrays.asList(new com.callevik.android.models.ColumnData("visitors", "Visitors"))), ReportData.INDICATOR));
        repos.getModelDashBoardNodeRepository().getDao().createOrUpdate(node);

        tapReportTile("Site visits");
    }

    @Test
    public void aTilesPageMadeAgainStillShowsAPushedNode() throws Exception {
        SignIn.as(backend, "+919800000001", "secret11");
        ActivityAssociatedUserAndGroupList home = tapReportTile("Site visits");
        // the pager takes a page's view away when the user swipes two pages off, and makes it again on the way back
        androidx.fragment.app.Fragment page = ((HomeNodeFragment) home.currentFragment).getChildFragmentManager().getFragments().get(0);
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        String node = "{\"nodeId\":\"" + UUID.randomUUID() + "\",\"parentId\":\"7a7a7a7a-5555-4666-8777-888899990000\",\"companyId\":\""
                + COMPANY + "\",\"nodeType\":\"NODE\",\"title\":\"Audits\"}";
        Robolectric.buildService(com.callevik.android.services.SPGCMListenerService.class).create().get().onMessageReceived(
                new com.google.firebase.messaging.RemoteMessage.Builder("push@fcm.googleapis.com").setData(java.util.Map.of("type", "NAVIGATION_NODE_CREATED",
                        "data", node, "notificationId", server.PushStoreAccess.newNotificationId(backend.server.getStore()))).build());
        Backend.await(() -> FeedPostsTest.tile(home.findViewById(R.id.adaniTilesGridView), "Audits") != null);
    }

    /** Home's Dashboards page shows the report's tile (the first load stored the company's nodes); a tap on it opens the next screen. */
    static ActivityAssociatedUserAndGroupList tapReportTile(String title) {
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class).setup().visible().get();
        ((AHBottomNavigation) home.findViewById(R.id.navigationView)).setCurrentItem(ActivityAssociatedUserAndGroupList.TAB_HOME);
        Backend.await(() -> home.findViewById(R.id.adaniTilesGridView) != null && FeedPostsTest.tile(home.findViewById(R.id.adaniTilesGridView), title) != null);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        Tap.on(FeedPostsTest.tile(home.findViewById(R.id.adaniTilesGridView), title).findViewById(R.id.parentCardView));
        Backend.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return home;
    }

    /** A submission of the seed form through the app's own API (the precondition of the report). */
    static UUID submitSiteVisit(String site, int visitors) throws Exception {
        ModelFormAnswer answer = new ModelFormAnswer();
        answer.setAnswerId(UUID.randomUUID());
        answer.setGroupId(GROUP);
        answer.setFormId(FORM);
        LinkedHashMap<String, Object> fields = new LinkedHashMap<>();
        fields.put("site", site);
        fields.put("visitors", visitors);
        answer.setAnswer(fields);
        retrofit2.Response<?> response = ApiClient.getRetrofit().create(FormApi.class).createFormAnswer(answer, false).execute();
        assertTrue("answer not stored: " + response.code(), response.isSuccessful());
        return answer.getAnswerId();
    }

    /** The texts of all shown TextViews under a view, laid out first (on the phone's screen). */
    static List<String> texts(View root) {
        int width = root.getResources().getDisplayMetrics().widthPixels, height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
