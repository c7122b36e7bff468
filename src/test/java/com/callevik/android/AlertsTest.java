package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.alerts.NotificationFragment;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.plugins.RxJavaPlugins;

import server.FeedStoreAccess;

/** Job 41: the alerts tab lists the user's alerts from the server and marks one read. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void alertsTabListsTheAlertsAndMarksOneRead() throws Exception {
        long now = System.currentTimeMillis();
        String inspection = FeedStoreAccess.addAlert(backend.server.getStore(), "+919800000001",
                "Depot inspection due", "The north depot is due for inspection", "UNREAD", now - 60_000);
        FeedStoreAccess.addAlert(backend.server.getStore(), "+919800000001",
                "Stock count", "Count the stock of the east warehouse", "UNREAD", now - 120_000);
        FeedStoreAccess.addAlert(backend.server.getStore(), "+919800000002",
                "Not for Asha", "Ravi's own alert", "UNREAD", now);
        SignIn.as(backend, "+919800000001", "secret11");

        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class).setup().visible().get();
        ((AHBottomNavigation) home.findViewById(R.id.navigationView)).setCurrentItem(ActivityAssociatedUserAndGroupList.TAB_ALERTS);
        Backend.await(() -> home.currentFragment instanceof NotificationFragment && home.currentFragment.getView() != null);
        RecyclerView list = home.currentFragment.getView().findViewById(R.id.rv_notification_fragment);
        Backend.await(() -> row(list, "Depot inspection due") != null && row(list, "Stock count") != null);
        assertEquals(null, row(list, "Not for Asha"));
        assertFalse("no \"No notifications\" under a full list", home.currentFragment.getView().findViewById(R.id.no_alerts).isShown());
        assertEquals("Mark as read", text(row(list, "Depot inspection due"), R.id.markAsReadTextView));

        // the row as the screen lays it out (the list may be rebound as the alerts settle)
        View[] shown = new View[1];
        Backend.await(() -> (shown[0] = shownRow(list, "Depot inspection due")) != null && shown[0].findViewById(R.id.markAsReadTextView).isShown());
        Tap.on(shown[0].findViewById(R.id.markAsReadTextView));
        Backend.await(() -> "READ".equals(FeedStoreAccess.alertStatus(backend.server.getStore(), inspection)));
        Backend.await(() -> "Mark as unread".equals(text(row(list, "Depot inspection due"), R.id.markAsReadTextView)));
        assertEquals("READ", RepositoryHolder.Companion.getInstance().getModelAlertRepository().findByAlertId(UUID.fromString(inspection)).getStatus());
        assertEquals("Mark as read", text(row(list, "Stock count"), R.id.markAsReadTextView));
    }

    /** An alert that the device no longer holds (its local data cleared) is still marked read, without a crash. */
    @Test
    public void alertGoneFromTheDeviceIsMarkedReadWithoutACrash() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);   // an error no subscriber handles: a device's app would crash
        try {
            String inspection = FeedStoreAccess.addAlert(backend.server.getStore(), "+919800000001",
                    "Depot inspection due", "The north depot is due for inspection", "UNREAD", System.currentTimeMillis());
            SignIn.as(backend, "+919800000001", "secret11");
            ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class).setup().visible().get();
            ((AHBottomNavigation) home.findViewById(R.id.navigationView)).setCurrentItem(ActivityAssociatedUserAndGroupList.TAB_ALERTS);
            Backend.await(() -> home.currentFragment instanceof NotificationFragment && home.currentFragment.getView() != null);
            RecyclerView list = home.currentFragment.getView().findViewById(R.id.rv_notification_fragment);
            View[] shown = new View[1];
            Backend.await(() -> (shown[0] = shownRow(list, "Depot inspection due")) != null && shown[0].findViewById(R.id.markAsReadTextView).isShown());
            RepositoryHolder.Companion.getInstance().getModelAlertRepository().getDao().deleteById(UUID.fromString(inspection));
            Tap.on(shown[0].findViewById(R.id.markAsReadTextView));
            Backend.await(() -> "READ".equals(FeedStoreAccess.alertStatus(backend.server.getStore(), inspection)));
            long until = System.currentTimeMillis() + 1000;
            Backend.await(() -> !crashes.isEmpty() || System.currentTimeMillis() > until);
            assertEquals(List.of(), crashes);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** An alert kept on the device stays listed, without the loading row, when older alerts can't be fetched. */
    @Test
    public void cachedAlertStaysWithoutTheLoadingRowWhenOlderAlertsCantBeFetched() throws Exception {
        FeedStoreAccess.addAlert(backend.server.getStore(), "+919800000001",
                "Depot inspection due", "The north depot is due for inspection", "UNREAD", System.currentTimeMillis());
        SignIn.as(backend, "+919800000001", "secret11");
        ActivityAssociatedUserAndGroupList first = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class).setup().visible().get();
        ((AHBottomNavigation) first.findViewById(R.id.navigationView)).setCurrentItem(ActivityAssociatedUserAndGroupList.TAB_ALERTS);
        Backend.await(() -> first.currentFragment instanceof NotificationFragment && first.currentFragment.getView() != null);
        Backend.await(() -> shownRow(first.currentFragment.getView().findViewById(R.id.rv_notification_fragment), "Depot inspection due") != null);

        // the app opened again: the alert comes from the device; the fetch of older ones waits (the server's store is held
        // here) until the server goes away
        RecyclerView list;
        synchronized (backend.server.getStore()) {
            ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class).setup().visible().get();
            ((AHBottomNavigation) home.findViewById(R.id.navigationView)).setCurrentItem(ActivityAssociatedUserAndGroupList.TAB_ALERTS);
            Backend.await(() -> home.currentFragment instanceof NotificationFragment && home.currentFragment.getView() != null);
            list = home.currentFragment.getView().findViewById(R.id.rv_notification_fragment);
            Backend.await(() -> list.getChildCount() == 2);   // the alert and the loading row
            backend.server.stop();
        }
        Backend.await(() -> list.getChildCount() == 1);
        assertEquals("Depot inspection due", text(list.getChildAt(0), R.id.tv_notification_title));
    }

    /** The row of the list with this alert title, after a layout pass, or null. */
    static View row(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), R.id.tv_notification_title))) return list.getChildAt(i);
        }
        return null;
    }

    /** The row with this alert title among the rows the list shows at its own size, or null. */
    static View shownRow(RecyclerView list, String title) {
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), R.id.tv_notification_title))) return list.getChildAt(i);
        }
        return null;
    }

    static String text(View row, int id) {
        TextView view = row == null ? null : row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
