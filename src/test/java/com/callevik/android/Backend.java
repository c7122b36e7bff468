package com.callevik.android;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.callevik.android.api.ApiClient;
import com.callevik.android.types.UserSession;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Test helper: the backend stand-in on a free loopback port, with the app's base-URL setting pointed at it. */
public class Backend extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = new BackendServer("stubs/server/seed.json").start(0);
        // a device has an ANDROID_ID (the app derives its device id from it); Robolectric's is empty
        Settings.Secure.putString(ApplicationFile.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "5ab1e0de71ce0001");
        // a device creates the manifest's providers at start (Chuck's sets its URI then); Robolectric on first use, once
        // for the process, with the application of that moment: a request left from the previous test can make it
        // between tests, with none (its database then has no context), so each test makes it for its own application
        org.robolectric.Robolectric.setupContentProvider(com.readystatesoftware.chuck.internal.data.ChuckContentProvider.class, "com.png.android.chuck.provider");
        // a device runs the app in its default process (named as the manifest's application); Robolectric reports
        // another name, and WorkManager's in-process scheduler ignores work outside the default process
        org.robolectric.shadows.ShadowApplication.setProcessName(ApplicationFile.getInstance().getApplicationInfo().processName);
        // a device's network is validated once it reaches the internet; Robolectric's default network lacks that
        // capability, so WorkManager's network constraint (CONNECTED means validated from API 26) is never met
        ConnectivityManager connectivity = ApplicationFile.getInstance().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // a device initialises WorkManager at start (androidx.startup's provider); Robolectric creates providers on
        // first use and a new application per test while WorkManager keeps its instance in a static: one per test
        // its constraint trackers (network state...) are kept in a static too, bound to the first test's application
        androidx.work.impl.constraints.trackers.Trackers.setInstance(null);
        Configuration work = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(ApplicationFile.getInstance(), work,
                new WorkManagerTaskExecutor(work.getTaskExecutor()), true));
        // ButterKnife's click debouncing is a process-wide static: a click turns it off until its re-enable message
        // runs on the main looper. A device starts each run in a fresh process (on); here a test that ends (or
        // fails) before that message runs leaves it off, and Robolectric drops the message, so every debounced
        // click of the later tests would be ignored
        try {
            java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserSession session = ApplicationFile.getInstance().getUserSession();
        session.setCustomBaseUrl(server.getBaseUrl());
        ApiClient.rebuildRetrofit();
    }

    @Override
    protected void after() {
        server.stop();
        // a device ends the app's process with the test; here the job queues' threads outlive it and would run the
        // test's pending or retried jobs (a post kept for a retry...) against the next test's database
        ApplicationFile app = ApplicationFile.getInstance();
        for (com.birbit.android.jobqueue.JobManager jobs : new com.birbit.android.jobqueue.JobManager[] {
                app.getJobManager(), app.getSyncJobManager(), app.getPrimaryJobManager()}) {
            if (jobs != null) jobs.stop();
        }
        // each test is a fresh app process on a device; here the screens a test left open stay subscribed to the
        // process-wide chat bus, so the next test starts with a new one
        try {
            java.lang.reflect.Field bus = com.callevik.android.ui.chat.bus.ChatEventBus.class.getDeclaredField("instance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // each test is also a fresh install (Robolectric gives it a new data directory), but the process-wide
        // database helper (OpenHelperManager's) and RepositoryHolder would stay on the previous test's database
        com.j256.ormlite.android.apptools.OpenHelperManager.setHelper(null);
        try {
            java.lang.reflect.Field repos = com.callevik.android.repository.RepositoryHolder.class.getDeclaredField("instance");
            repos.setAccessible(true);
            repos.set(null, null);
            // the process-wide EventBus keeps the screens a test left registered, and its main-thread poster may
            // still count as busy with a message that Robolectric dropped from the looper at the end of that test
            java.lang.reflect.Field events = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            events.setAccessible(true);
            events.set(null, null);
            // Dexter keeps its instance (bound to the first test's application, with any request still open) in a
            // static that the app's start fills only when empty
            java.lang.reflect.Field dexter = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
            dexter.setAccessible(true);
            dexter.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive on other threads), at most 10 s. Its
     * clock moves on with the wait, as a device's does, so what the app posts with a delay runs meanwhile.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
