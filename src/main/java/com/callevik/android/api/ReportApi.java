/*
 * Declares one Retrofit call that fetches report data for a company node, with the options sent as
 * query parameters.
 */
package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ReportApi {

    /**
     * Each option becomes one query pair; Retrofit rejects a null map and any null key or value.
     */
    @GET("/api/core/reports/data/{companyId}/{nodeId}")
    @Headers("Accept:application/json")
    Call<SPResult> getReportData(@Path("companyId") UUID companyId,
                                 @Path("nodeId") UUID nodeId,
                                 @QueryMap HashMap<String, String> options);
}
