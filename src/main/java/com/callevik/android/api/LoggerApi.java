/*
 * Retrofit endpoint that posts client log text as a plain String body and declares an SPResult
 * result while accepting text/plain.
 */
package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LoggerApi {

    @POST("/api/core/logger/clients")
    @Headers({"Accept:text/plain"})
    Call<SPResult> postLogs(@Body String body);

}
