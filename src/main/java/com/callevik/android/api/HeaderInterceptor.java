/*
 * OkHttp interceptor that rebuilds every outgoing request with session, language and time zone
 * headers before passing it down the chain. Each value is read at request time from the session
 * manager, the app language or the default time zone. Any value that fails isNotEmpty is replaced
 * by an empty string, so each of the six headers is always present.
 */
package com.callevik.android.api;

import com.callevik.android.ApplicationFile;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.localization.LocalisationUtils;

import java.io.IOException;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder();

        // header() already replaces existing values. The remove-then-add pattern gives the same
        // single-value result for the following addHeader calls, which would otherwise append a
        // second value.
        requestBuilder.removeHeader("User-Agent").header(
                "User-Agent",
                ValidationUtils.isNotEmpty(ApplicationFile.getInstance().getSessionManager().getUserAgent()) ? ApplicationFile.getInstance().getSessionManager().getUserAgent() : "");

        requestBuilder.removeHeader("auth").addHeader(
                "auth",
                ValidationUtils.isNotEmpty(ApplicationFile.getInstance().getSessionManager().getActiveUserToken()) ? ApplicationFile.getInstance().getSessionManager().getActiveUserToken() : "");

        requestBuilder.removeHeader("deviceId").addHeader(
                "deviceId",
                ValidationUtils.isNotEmpty(ApplicationFile.getInstance().getSessionManager().getDeviceId()) ? ApplicationFile.getInstance().getSessionManager().getDeviceId() : "");

        // Cookie carries the same active user token as the auth header.
        requestBuilder.removeHeader("Cookie").addHeader(
                "Cookie",
                ValidationUtils.isNotEmpty(ApplicationFile.getInstance().getSessionManager().getActiveUserToken()) ? ApplicationFile.getInstance().getSessionManager().getActiveUserToken() : "");

        requestBuilder.removeHeader("lang")
                .addHeader("lang",
                        ValidationUtils.isNotEmpty(LocalisationUtils
                                .getAppLanguageName()) ? LocalisationUtils
                                .getAppLanguageName() : "");

        // Short display name of the default zone for standard time, with daylight time ignored,
        // for example an abbreviation such as CET rather than an offset id.
        requestBuilder.removeHeader("tz")
                .addHeader("tz",
                        ValidationUtils.isNotEmpty(TimeZone
                                .getDefault().getDisplayName(false, TimeZone.SHORT)) ? TimeZone
                                .getDefault().getDisplayName(false, TimeZone.SHORT) : "");

        Request request = requestBuilder.build();
        // The rebuilt request continues the chain instead of the original, and its response is
        // returned as is.
        return chain.proceed(request);
    }
}
