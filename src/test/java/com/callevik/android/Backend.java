package com.callevik.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.callevik.android.api.ApiClient;
import com.callevik.android.types.UserSession;

import org.junit.rules.ExternalResource;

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
        // a device creates the manifest's providers at start (Chuck's sets its URI then); Robolectric on first use
        ApplicationFile.getInstance().getContentResolver().acquireContentProviderClient("com.png.android.chuck.provider").close();
        UserSession session = ApplicationFile.getInstance().getUserSession();
        session.setCustomBaseUrl(server.getBaseUrl());
        ApiClient.rebuildRetrofit();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads), at most 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
