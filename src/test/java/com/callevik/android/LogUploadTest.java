/*
 * Checks that client log files reach the server and are then deleted. It resets the logger
 * singleton, shortens the worker's repeat interval, and signs in. It then has a sync bring in
 * another member's chat post, which writes a notification entry to the log. Next it advances the
 * main looper one interval at a time until the server holds an upload, and checks the upload's
 * user prefix and content and that the log directory is gone. The static interval is restored in
 * finally so that later tests in the same JVM see the original value.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.services.worker.JobSyncWorker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;

import server.TrackerStoreAccess;

/**
 * Job 47: what the app writes to its client log files is uploaded by JobSyncWorker (POST /api/core/logger/clients),
 * which the login schedules, and the files are removed once the server has them.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void clientLogsAreUploadedAndThenRemoved() throws Exception {
        freshLogger();
        // the upload the login starts repeats every syncIntervalMillis (15 minutes on a device; 1 s here)
        long interval = JobSyncWorker.syncIntervalMillis;
        // The interval is set before SignIn because the login is what starts the repeating upload,
        // so the schedule it creates uses 1000 ms.
        JobSyncWorker.syncIntervalMillis = 1000;
        try {
            SignIn.as(backend, "+919800000002", "secret22");
            // another member posts; the background sync that brings it in writes its notification to the client log
            PushSyncTest.post(ServerClient.login(backend, "+919800000001", "secret11"), "Stock count done");
            // The sync is started by hand, and the test waits for the background load so that the
            // post's notification has been logged before any upload is awaited.
            SyncDataJob.start();
            SignIn.awaitBackgroundLoad();
            File logs = new File(CallevikLogger.getLogDirectory());
            Backend.await(() -> {
                // Each poll moves the looper clock forward by one interval, so the repeating
                // upload becomes due. Polling stops as soon as the server store holds an upload.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(JobSyncWorker.syncIntervalMillis));
                return !TrackerStoreAccess.clientLogs(backend.server.getStore()).isEmpty();
            });
            List<String> uploads = TrackerStoreAccess.clientLogs(backend.server.getStore());
            // Exactly one upload is expected: everything logged so far goes up in a single
            // request.
            assertEquals(1, uploads.size());
            String ravi = "a1b2c3d4-0002-4000-8000-000000000002";
            // Each upload starts with the signed-in account's user id and a space. The whole
            // upload is the failure message, so a mismatch shows what was sent.
            assertTrue(uploads.get(0), uploads.get(0).startsWith(ravi + " "));
            assertTrue(uploads.get(0), uploads.get(0).contains("Notification Type: GROUP_CHAT"));
            // The files are removed only after the server has answered, so their deletion is
            // awaited rather than checked right away.
            Backend.await(() -> !logs.exists());
            assertFalse(logs.exists());
        } finally {
            JobSyncWorker.syncIntervalMillis = interval;
        }
    }

    /**
     * A device starts each process with a new logger, whose files go to that device's storage; here the logger of
     * an earlier test in the same JVM would still write to that test's (deleted) storage folder.
     */
    static void freshLogger() throws ReflectiveOperationException {
        // Clears the static sSoleInstance by reflection so that the next use of CallevikLogger
        // builds a new instance. This throws NoSuchFieldException if the field is renamed.
        java.lang.reflect.Field instance = CallevikLogger.class.getDeclaredField("sSoleInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
