/*
 * Covers a report that has no rows yet and a refresh that the server refuses. The report is opened
 * through its home tile. The test waits until the report is stored and the screen says there is no
 * data, then removes the report on the server and taps refresh. The expected result is a "Report
 * not found" toast, the progress bar hidden again, and the single stored report and its no-data
 * text kept.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.callevik.android.models.ReportData;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.reports.ReportDataActivity;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.MembershipStoreAccess;

/** A report with no rows yet, then a refresh the server refuses: what the user sees and what stays stored. */
@RunWith(RobolectricTestRunner.class)
public class ReportErrorsTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void reportWithoutRowsSaysSoAndAFailedRefreshKeepsIt() {
        SignIn.as(backend, "+919800000001", "secret11");
        // FormsListTest.next takes the intent that the report tile's tap started and checks that
        // it targets the report screen.
        ReportDataActivity activity = Robolectric.buildActivity(ReportDataActivity.class,
                FormsListTest.next(ReportsTest.tapReportTile("Site visits"), ReportDataActivity.class)).setup().visible().get();
        RepositoryHolder repos = RepositoryHolder.Companion.getInstance();

        // no answer submitted yet: the report is stored without rows and the screen says there is no data
        Backend.await(() -> !repos.getReportDataRepository().findByNodeId(ReportsTest.REPORT_NODE).isEmpty());
        Backend.await(() -> ReportsTest.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.no_data_available)));
        List<ReportData> stored = repos.getReportDataRepository().findByNodeId(ReportsTest.REPORT_NODE);
        assertEquals(1, stored.size());
        // A report without submissions may be stored with null rows or an empty list, and either
        // passes.
        assertTrue(stored.get(0).getRows() == null || stored.get(0).getRows().isEmpty());
        Backend.await(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        // the report was deleted on the server: a refresh tells the user, stops loading and keeps the stored report
        MembershipStoreAccess.removeReport(backend.server.getStore(), ReportsTest.REPORT_NODE.toString());
        Tap.on(activity.findViewById(R.id.refreshCurrentReportButton));
        // String.valueOf turns a missing toast into "null", so the wait can poll before any toast
        // exists.
        Backend.await(() -> "Report not found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Backend.await(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // The failed refresh must leave exactly the one stored report, not delete or duplicate it.
        assertEquals(1, repos.getReportDataRepository().findByNodeId(ReportsTest.REPORT_NODE).size());
        assertTrue(ReportsTest.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.no_data_available)));
    }
}
