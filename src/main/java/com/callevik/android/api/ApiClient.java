/*
 * Keeps one shared Retrofit instance and sends every SPResult call through common handling. A call
 * succeeds only when the parsed body has status 0. Otherwise the server message is extracted and
 * shown as a toast on the main thread, and some statuses also trigger logout, a forced update, a
 * registration screen or a session event. The static block builds the client once, at class load,
 * with the URL getBaseUrl picks; endSession replaces it through rebuildRetrofit. The call helpers
 * differ in dialog handling, connectivity checks and which callback methods they invoke.
 */
package com.callevik.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.png.android.R;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.events.SessionEvent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.forceUpdate.ForceUpdateActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.Logs;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ApiClient {
    /**
     * Each callback reads this field when it runs, not when the request starts, so after a rebuild
     * pending callbacks convert error bodies with the replacement instance.
     */
    private static Retrofit retrofit;
    /**
     * Kept after class load so rebuildRetrofit can build new clients with the same header, logging
     * and timeout settings.
     */
    static okhttp3.OkHttpClient.Builder httpBuilder;
    /**
     * Only read inside the static block, so changing it afterwards leaves the timeouts of every
     * later client at the values set there.
     */
    static int timeoutSeconds = 60;

    static {
        httpBuilder = new okhttp3.OkHttpClient.Builder();
        // OkHttp runs interceptors in the order they are added, so the logging and inspector
        // interceptors below see the headers this one sets.
        httpBuilder.addInterceptor(new HeaderInterceptor());
        httpBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        httpBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);

        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logs.Logger.debug("API :: " + message);
            }
        };
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
        // BODY level logs full request and response bodies through Logs.Logger.debug; redactHeader
        // masks the value of any header named auth in those logs.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.redactHeader("auth");

        httpBuilder.addInterceptor(loggingInterceptor);

        // The base URL is fixed here from whatever session state exists when the class first
        // loads.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(JacksonConverterFactory.create());

        ChuckInterceptor chuckInterceptor = new ChuckInterceptor(ApplicationFile.getInstance());
        // The inspector still records traffic but posts no notification for it.
        chuckInterceptor.showNotification(false);

        // add logging as last interceptor
        httpBuilder.addInterceptor(chuckInterceptor);
        // build() copies the builder's current interceptors and timeouts into this client.
        builder.client(httpBuilder.build());
        retrofit = builder.build();
    }

    /**
     * Clears the session before opening the update screen; FLAG_ACTIVITY_NEW_TASK is required
     * because the intent is started from the application context rather than from an activity.
     */
    public static void startForceUpdate() {
        UserSession.clearSession();
        Intent intent = new Intent(ApplicationFile.getInstance(), ForceUpdateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationFile.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * Priority is the company config's base URL, then the session's custom base URL, then the
     * built-in default. For example, a session with no company config but with a custom URL
     * returns the custom URL.
     */
    public static String getBaseUrl() {

        if (AppUtils.ObjectUtils.isNotEmpty(ApplicationFile.getInstance().getSessionManager())
                && AppUtils.ObjectUtils.isNotEmpty(ApplicationFile.getInstance().getSessionManager().getModelCompanyConfig())
                && AppUtils.ObjectUtils.isNotEmpty(ApplicationFile.getInstance().getSessionManager().getModelCompanyConfig().getBaseUrl())) {
            return ApplicationFile.getInstance().getSessionManager().getModelCompanyConfig().getBaseUrl();
        } else if (ApplicationFile.getInstance().getSessionManager().hasCustomBaseUrl()) {
            return ApplicationFile.getInstance().getSessionManager().getCustomBaseUrl();
        } else {
            return "https://portal.example";
        }

    }

    /**
     * Within this class it runs only after isSuccessful has returned false. If the body parsed,
     * its message is returned with no side effects, so a 200 response whose body has status 3 just
     * yields that body's message. If the body is null, the error body is converted with the given
     * Retrofit's converter and its status drives the actions below; a conversion IOException is
     * printed and an empty string returned.
     */
    public static String extractErrorMessage(Response<SPResult> response, Retrofit retrofit,
                                             GoogleSignInAccount account) {
        String errorMessage = "";
        if (response.body() == null) {
            // An empty annotation array asks for the converter registered for SPResult itself, the
            // Jackson one added at build time.
            Converter<ResponseBody, SPResult> converter =
                    retrofit.responseBodyConverter(SPResult.class, new Annotation[0]);
            SPResult error;
            try {
                error = response.errorBody() == null ? null : converter.convert(response.errorBody());
                // A missing body, or one that converts to null, leaves the message empty and runs
                // no side effects.
                if (error == null) {
                    return errorMessage;
                }
                errorMessage = error.getMessage();

                // Each status check is independent: status 4040 replaces the server's text with a
                // localized one, while status 599 keeps the server's text but also ends the
                // session.
                if (error.getStatus() == 599 || error.getStatus() == 401) {
                    // Runs on the calling thread, and may finish the current activity.
                    logout();
                }

                if (error.getStatus() == 426) {
                    startForceUpdate();
                }

                if (error.getStatus() == 1107) {
                    ScreenNavigator navigator = new ScreenNavigator();
                    // Passes on the Google account given to enqueueWithAccount; every other caller
                    // in this class passes null.
                    navigator.openRegisterSlideRight(ApplicationFile.getInstance().getCurrentActivity(), false, account, false, false);
                }
                if (error.getStatus() == 1109) {
                    ScreenNavigator navigator = new ScreenNavigator();
                    navigator.openRegisterSlideRight(ApplicationFile.getInstance().getCurrentActivity(), false, null, true, false);
                }

                if (error.getStatus() == 4040) {
                    // Resolving the string requires a non-null current activity.
                    errorMessage = ApplicationFile.getInstance().getCurrentActivity().getString(R.string.invalid_domain_name_please_enter_correct_domain_name_and_retry_to_continue);
                }

                if (error.getStatus() == 4041) {
                    errorMessage = ApplicationFile.getInstance().getCurrentActivity().getString(R.string.oops_looks_like_you_are_not_a_registered_user);
                }

                if (error.getStatus() == 4042) {
                    errorMessage = ApplicationFile.getInstance().getCurrentActivity().getString(R.string.oops_looks_like_you_are_not_a_part_of_this_organisation);
                }
                if (error.getStatus() == 596) {
                    // Posts to the default EventBus for any SessionEvent subscriber; the message
                    // stays as the server sent it.
                    EventBus.getDefault().post(new SessionEvent());
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Reached when the body parsed but its status was nonzero.
            errorMessage = response.body().getMessage();
        }

        return errorMessage;
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Closes any progress dialog first, then shows the network text for an IOException, which
     * Retrofit reports for connection and timeout failures, and a generic text for any other
     * throwable.
     */
    public static void showErrorToast(Throwable throwable) {
        PhoneHelper.dismissProgressDialog();
        Context ctx = ApplicationFile.getInstance().getAppContext();
        if (throwable instanceof IOException) {
            Toast.makeText(ctx, ctx.getString(R.string.not_connected_to_network), Toast
                    .LENGTH_SHORT).show();
        } else {
            Toast.makeText(ctx, ctx.getString(R.string.some_error_occurred), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Same choice of text as showErrorToast, but strings and toast use the caller's context.
     */
    public static void showErrorToastWithContext(Throwable throwable, Context ctx) {
        PhoneHelper.dismissProgressDialog();
        if (throwable instanceof IOException) {
            Toast.makeText(ctx, ctx.getString(R.string.not_connected_to_network), Toast
                    .LENGTH_SHORT).show();
        } else {
            Toast.makeText(ctx, ctx.getString(R.string.some_error_occurred), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    // Similar to enqueueWithConnectivityCheck but without connectivity check
    public static void enqueueRequest(Call<SPResult> call, final ResponseCallback2 callback) {
        // No dialog is shown here; on error the callback runs before the toast and receives the
        // parsed body, which is null when the server answered with an HTTP error.
        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, Response<SPResult> response) {
                if (isSuccessful(response)) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(response.body());
                    showServerMessage(response, retrofit, null);
                }
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                showErrorToast(t);
            }
        });
    }

    /**
     * Shows the dialog for displayText; on success the callback runs and then the dialog closes.
     * On any other outcome the account goes into the error handling, so status 1107 opens
     * registration with it. The callback hears nothing about errors or network failures.
     */
    public static void enqueueWithAccount(Call<SPResult> call,
                                          Object displayText,
                                          final GoogleSignInAccount account,
                                          final ResponseCallback callback) {

        showMessage(displayText);

        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, Response<SPResult> response) {
                if (isSuccessful(response)) {
                    callback.execute(response.body());
                    PhoneHelper.dismissProgressDialog();
                } else {
                    showServerMessage(response, retrofit, account);
                }
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                showErrorToast(t);
            }
        });

    }

    /**
     * Its callback is told of network failures, both the one found before enqueueing and those
     * Retrofit reports, and no toast is shown for them; server errors still reach
     * showServerMessage after onError.
     */
    public static void enqueueWithConnectivityCheck(Call<SPResult> call, Object displayName,
                                                    final ApiCallback callback) {

        showMessage(displayName);

        // With no network, onFailure is called here and the call is not enqueued.
        boolean isConnected = PhoneHelper.isNetworkConnected();
        if (!isConnected) {
            PhoneHelper.dismissProgressDialog();
            // The IOException carries the localized no-internet text, so the callback can show its
            // message directly.
            callback.onFailure(new IOException(ApplicationFile.getInstance().getAppContext()
                    .getString(R.string.no_internet_connection)));
            return;
        }

        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, Response<SPResult> response) {
                if (isSuccessful(response)) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(response.body());
                    showServerMessage(response, retrofit, null);
                }
                // Closed only after the callback returns, so the dialog stays up while onSuccess
                // or onError runs.
                PhoneHelper.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                PhoneHelper.dismissProgressDialog();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Same flow as enqueueWithAccount with no account: the callback runs only on success.
     */
    public static void enqueueWithProgress(Call<SPResult> call,
                                           Object displayName,
                                           final ResponseCallback callback) {

        showMessage(displayName);


        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, Response<SPResult> response) {
                if (isSuccessful(response)) {
                    callback.execute(response.body());
                    PhoneHelper.dismissProgressDialog();
                } else {
                    showServerMessage(response, retrofit, null);
                }
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                showErrorToast(t);
            }
        });

    }

    /**
     * On success only the callback runs and the dialog stays open; the error path closes it
     * through showServerMessage and a network failure through showErrorToast.
     */
    public static void enqueueWithLoader(Call<SPResult> call, Object displayName,
                                         final ResponseCallback2 callback) {

        showMessage(displayName);

        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, Response<SPResult> response) {
                if (isSuccessful(response)) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(response.body());
                    showServerMessage(response, retrofit, null);
                }
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                showErrorToast(t);
            }
        });
    }

    /**
     * Synchronous, so it must run off the main thread. A non-success response becomes an
     * IOException carrying the extracted message, which may be empty, and the status actions in
     * extractErrorMessage still run.
     */
    public static Response<SPResult> executeOrThrow(Call<SPResult> call) throws IOException {
        Response<SPResult> response = call.execute();
        if (!isSuccessful(response)) {
            String errorMessage = extractErrorMessage(response, getRetrofit(), null);
            throw new IOException(errorMessage);
        }
        return response;
    }

    /**
     * Blocks the calling thread. A network IOException is printed and the dialog is closed; the
     * callback is not called.
     */
    public static void executeBlocking(Call<SPResult> call, Object displayText,
                                       ResponseCallback2 callback) {
        showMessage(displayText);

        try {
            Response<SPResult> response = call.execute();
            if (isSuccessful(response)) {
                callback.onSuccess(response.body());
                PhoneHelper.dismissProgressDialog();
            } else {
                // On error the dialog is closed inside showServerMessage.
                callback.onError(response.body());
                showServerMessage(response, getRetrofit(), null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            PhoneHelper.dismissProgressDialog();
        }
    }

    /**
     * Like executeBlocking but shows no dialog and ignores displayText; a network IOException is
     * only printed.
     */
    public static void executeQuietly(Call<SPResult> call, Object displayText,
                                      ResponseCallback2 callback) {

        try {
            Response<SPResult> response = call.execute();
            if (isSuccessful(response)) {
                callback.onSuccess(response.body());
            } else {
                callback.onError(response.body());
                showServerMessage(response, getRetrofit(), null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // On network failure the callback also receives an error result.
    public static void enqueueWithNetworkFallback(Call<SPResult> call,
                                                  final ResponseCallback2 callback) {
        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, Response<SPResult> response) {
                if (isSuccessful(response)) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(response.body());
                    showServerMessage(response, retrofit, null);
                }
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                // Only the message is set on this synthetic result; the callback gets it before
                // the toast appears.
                SPResult errEntity = new SPResult();
                errEntity.setMessage("network Failure");
                callback.onError(errEntity);
                showErrorToast(t);
            }
        });
    }

    /**
     * Every HTTP response, including 4xx and 5xx, reaches onSuccess, since no status is checked
     * here; enqueueVoidChecked is the variant that checks.
     */
    public static void enqueueVoid(Call<Void> call, final ApiVoidCallback callback) {
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showErrorToast(t);
            }
        });
    }

    /**
     * The dialog closes before either callback runs, and both receive the whole Response, so
     * callers can read the HTTP code and headers.
     */
    public static void enqueueWithSpinner(Call<SPResult> call, Object displayName,
                                          final ResponseObserver callback) {

        showMessage(displayName);

        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, final Response<SPResult> response) {
                PhoneHelper.dismissProgressDialog();
                if (isSuccessful(response)) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                    showServerMessage(response, getRetrofit(), null);
                }
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                showErrorToast(t);
            }
        });
    }

    /**
     * Server errors are logged under the Login Error tag instead of shown as a toast, yet
     * extractErrorMessage still runs its status actions, such as logout or the registration
     * screens.
     */
    public static void enqueueLogin(Call<SPResult> call, final ResponseCallback2 callback) {
        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, final Response<SPResult> response) {
                if (isSuccessful(response)) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(response.body());
                    String errorMessage = extractErrorMessage(response, getRetrofit(), null);
                    if (AppUtils.ObjectUtils.isNotEmpty(errorMessage)) {
                        Log.e("Login Error", errorMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                showErrorToast(t);
            }
        });
    }

    /**
     * Hands the raw Response or throwable to the callback and shows nothing, leaving all messaging
     * to the caller.
     */
    public static void enqueueRaw(Call<SPResult> call, final ApiCallback2 callback) {
        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onResponse(Call<SPResult> call, final Response<SPResult> response) {
                if (isSuccessful(response)) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Success here means an HTTP 2xx code, since a Void response has no body status to read.
     */
    public static void enqueueVoidChecked(Call<Void> call, final ApiVoidCallback callback) {
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * A null response, an HTTP error (whose body is null) or any nonzero status all count as
     * failure.
     */
    public static boolean isSuccessful(Response<SPResult> response) {
        return (response != null)
                && (response.body() != null)
                && (response.body().getStatus() == 0);
    }

    /** Clears the session on this device: the forced logout's and the one the user chooses in the settings. */
    public static void endSession() {
        // Resets the login flag, token and company config after clearing the stored session, so
        // rebuildRetrofit falls back to the custom or default base URL.
        UserSession.clearSession();
        UserSession userSession = ApplicationFile.getInstance().getSessionManager();
        userSession.setLoggedIn(false);
        userSession.setActiveUserToken("");
        userSession.setModelCompanyConfig(null);

        rebuildRetrofit();
    }

    public static void logout() {
        // Captured before endSession so the same activity can be finished afterwards.
        Context ctx = ApplicationFile.getInstance().getCurrentActivity();
        endSession();

        // Navigation is skipped when there is no current activity or it is already the company
        // entry screen; the cast requires any other current activity to extend BaseActivity.
        if (ctx != null && !(ctx instanceof EnterCompanyActivity)) {
            ScreenNavigator navigator = new ScreenNavigator();
            navigator.openEnterCompanyForceLogout(ctx);
            ((BaseActivity) ctx).finish();
        }
    }

    public static void showServerMessage(final Response<SPResult> response, Retrofit retrofitClient,
                                         final GoogleSignInAccount account) {
        // The dialog is closed on the calling thread, while the toast is posted to the main
        // thread, so blocking callers on worker threads can use this too.
        PhoneHelper.dismissProgressDialog();
        final String message = extractErrorMessage(response, retrofitClient, account);
        ApplicationFile.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.ObjectUtils.isEmpty(message)) {
                    Toast.makeText(ApplicationFile.getInstance(), R.string.service_unavailable,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplicationFile.getInstance(), message, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * A String is shown as given and an Integer is read as a string resource id; anything else,
     * including null, shows no dialog. For example, passing R.string.some_error_occurred shows
     * that resource's text.
     */
    public static void showMessage(Object displayText) {
        Context ctx = ApplicationFile.getInstance().getAppContext();
        String progressMessage = "";
        boolean isPresent = false;
        if (displayText instanceof String) {
            progressMessage = String.valueOf(displayText);
            isPresent = true;
        } else if (displayText instanceof Integer) {
            progressMessage = ctx.getString((Integer) displayText);
            isPresent = true;
        }

        if (isPresent) {
            PhoneHelper.showProgressDialog(progressMessage);
        }
    }

    /**
     * The same URL priority as getBaseUrl, but without the null check on the session itself.
     */
    public static void rebuildRetrofit() {
        Retrofit.Builder builder;
        if (AppUtils.ObjectUtils.isNotEmpty(ApplicationFile.getInstance().getSessionManager().getModelCompanyConfig())
                && AppUtils.ObjectUtils.isNotEmpty(ApplicationFile.getInstance().getSessionManager().getModelCompanyConfig().getBaseUrl())) {
            // Every branch reuses httpBuilder, so the new client keeps the header, logging and
            // timeout settings from class load.
            builder = new Retrofit.Builder()
                    .baseUrl(ApplicationFile.getInstance().getSessionManager().getModelCompanyConfig().getBaseUrl())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .client(httpBuilder.addInterceptor(new ChuckInterceptor(ApplicationFile.getInstance())
                            .showNotification(false)).build());

            // Later calls to getRetrofit see the new instance, but API interfaces already created
            // from the old one keep its base URL.
            retrofit = builder.build();

        } else if (ApplicationFile.getInstance().getSessionManager().hasCustomBaseUrl()) {
            builder = new Retrofit.Builder()
                    .baseUrl(ApplicationFile.getInstance().getSessionManager().getCustomBaseUrl())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .client(httpBuilder.addInterceptor(new ChuckInterceptor(ApplicationFile.getInstance())
                            .showNotification(false)).build());
            retrofit = builder.build();

        } else {
            builder = new Retrofit.Builder()
                    .baseUrl("https://portal.example")
                    .addConverterFactory(JacksonConverterFactory.create())
                    .client(httpBuilder.addInterceptor(new ChuckInterceptor(ApplicationFile.getInstance())
                            .showNotification(false)).build());
            retrofit = builder.build();
        }
    }

}
