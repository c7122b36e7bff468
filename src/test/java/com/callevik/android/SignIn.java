/*
 * Signs in through the real screens, in a fixed order: enterCompany, then fromLogin, then the
 * phone and password step and its fragments. Every step waits through Backend.await, and current
 * first idles the main looper. The shared UserSession from ApplicationFile is what the first and
 * last steps check. Intents are taken off Robolectric's started-activity lists as soon as they are
 * seen, so the next one a test reads starts after the sign-in. awaitBackgroundLoad then drains the
 * sync job queue and the WorkManager fetch, so a test begins from settled data.
 */
package com.callevik.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * Test helper: signs in through the app's own code as the program joins it. Company "demo" is entered on
 * EnterCompanyActivity (its config, with the server's base URL, lands in the session); the sign-in button of
 * the login screen it opens starts LoginDetailsActivity on the phone + password login, the phone and password
 * are typed into it and its send button sends the login; the login result goes on to LoginSuccessfulFragment (through
 * EnableFingerprintFragment where the app offers fingerprint login: taken, its biometric prompt succeeding),
 * whose continue button opens the InitializingScreenFragment that runs LoginHandler (the first data load)
 * and then opens home. Each screen is shown on the phone's screen and each button is tapped through Tap.on, so a
 * button a user could not see or reach fails the sign-in.
 * Returns, once the session is logged in, the intent that started home.
 */
public final class SignIn {

    /**
     * Only static helpers, so no instances.
     */
    private SignIn() {
    }

    public static Intent as(Backend backend, String phone, String password) {
        // The session is read up front so the end of the flow can check it has a logged-in user.
        UserSession session = ApplicationFile.getInstance().getUserSession();
        enterCompany(backend);

        // The intent comes from tapping the landing screen's sign-in button, so the details screen
        // starts as a user would reach it.
        LoginDetailsActivity login = Robolectric.buildActivity(LoginDetailsActivity.class, fromLogin(R.id.button_login)).setup().visible().get();
        ((PhoneInputLayout) login.findViewById(R.id.view_phone_input_layout)).setPhoneNumber(phone);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(password);
        Tap.on(login.findViewById(R.id.send_button_progress_bar));
        // Which fragment follows depends on whether the app offers fingerprint login, so either
        // one ends the wait.
        Backend.await(() -> current(login) instanceof LoginSuccessfulFragment || current(login) instanceof EnableFingerprintFragment);
        if (current(login) instanceof EnableFingerprintFragment) {
            // the offer to turn on fingerprint login is taken (or left for later), and the biometric prompt it shows succeeds
            Tap.shown(login.findViewById(R.id.do_it_later_textview));
            Tap.on(login.findViewById(R.id.enable_btn));
            // The prompt shows asynchronously after the tap, so the test waits for it before
            // making it succeed.
            Backend.await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            Backend.await(() -> current(login) instanceof LoginSuccessfulFragment);
        }
        Tap.on(login.findViewById(R.id.continue_btn));
        Backend.await(() -> {
            // peek leaves the intent on the list, so it can still be returned at the end.
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(ActivityAssociatedUserAndGroupList.class.getName());
        });
        // Home opening is not enough on its own; the session must also hold the user.
        if (!session.hasLoggedInUser()) throw new AssertionError("home opened but the session has no logged-in user");
        awaitBackgroundLoad();
        // This now removes the home intent that was peeked above.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Taps this view of the login screen (LoginActivity, as the company screen opens it); the screen it starts. */
    public static Intent fromLogin(int view) {
        // A new LoginActivity is built on each call, so nothing is left over from an earlier one.
        LoginActivity landing = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        Tap.on(landing.findViewById(view));
        return shadowOf(landing).getNextStartedActivity();
    }

    /** Enters company "demo" on EnterCompanyActivity and waits until its config (the server's base URL) is stored. */
    public static void enterCompany(Backend backend) {
        UserSession session = ApplicationFile.getInstance().getUserSession();
        EnterCompanyActivity company = Robolectric.buildActivity(EnterCompanyActivity.class).setup().visible().get();
        ((EditText) company.findViewById(R.id.edit_text_company_name)).setText("demo");
        Tap.on(company.findViewById(R.id.button_enter_company_layout));
        // The base URL has to equal this backend's URL, so a config left in the session from an
        // earlier run does not end the wait.
        Backend.await(() -> session.getModelCompanyConfig() != null
                && backend.server.getBaseUrl().equals(session.getModelCompanyConfig().getBaseUrl()));
        // the company screen goes on to LoginActivity: taken off the started-activity list, so that what the test
        // starts next is seen first
        Backend.await(() -> shadowOf(company).peekNextStartedActivity() != null);
        Intent next = shadowOf(company).getNextStartedActivity();
        if (!LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the company screen opened " + next);
        }
    }

    /** The step shown in LoginDetailsActivity's fragment container. */
    public static Fragment current(androidx.fragment.app.FragmentActivity activity) {
        // Idling first commits any pending fragment transactions, so the lookup sees the current
        // step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Waits for the background part of the first data load that LoginHandler queues: the pull sync
     * (SyncDataJob on the sync job manager) and the re-fetch of the group details (FetchGroupInfoFromServerJob
     * on WorkManager; the login presenter stores those of a one-group user before the login result is shown).
     */
    public static void awaitBackgroundLoad() {
        ApplicationFile app = ApplicationFile.getInstance();
        Backend.await(() -> {
            try {
                // SyncDataJob.start() adds the job from an AsyncTask: once the serial executor runs a later task it is
                // in the queue (count() may not be read on the main thread, and counts a job until it starts to run)
                CompletableFuture.runAsync(() -> { }, AsyncTask.SERIAL_EXECUTOR).get();
                // count() is read on the common pool, not on the main thread, and only after the
                // serial executor's queued tasks have run.
                return CompletableFuture.supplyAsync(() -> app.getSyncJobManager().count() == 0).get();
            } catch (InterruptedException | ExecutionException e) {
                throw new AssertionError(e);
            }
        });
        // the job that is running when count() is 0: the manager's one consumer runs a job added now after it
        CountDownLatch ran = new CountDownLatch(1);
        // This job only counts the latch down, and CANCEL stops it from being retried if onRun
        // throws.
        app.getSyncJobManager().addJobInBackground(new Job(new Params(0)) {
            @Override
            public void onAdded() {
            }

            @Override
            public void onRun() {
                ran.countDown();
            }

            @Override
            protected void onCancel(int cancelReason, Throwable throwable) {
            }

            @Override
            protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
                return RetryConstraint.CANCEL;
            }
        });
        // Once this marker job has run, the job that was running before it has finished as well.
        Backend.await(() -> ran.getCount() == 0);
        Backend.await(() -> {
            try {
                // allMatch is true for an empty list, so if no work with this unique name was ever
                // queued the wait ends at once.
                return WorkManager.getInstance(app).getWorkInfosForUniqueWork("FetchGroupInfoFromServerJob").get()
                        .stream().allMatch(work -> work.getState().isFinished());
            } catch (InterruptedException | ExecutionException e) {
                throw new AssertionError(e);
            }
        });
    }
}
