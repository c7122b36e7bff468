/*
 * Retrofit interface that fetches user details for one company, with the company id placed in the
 * path.
 */
package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface ProfileApi {
    /**
     * The company id is URL-encoded into the path segment, and the same two JSON headers are sent
     * on every call.
     */
    @GET("/api/core/companies/persons/user/details/{companyId}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<SPResult> getUserDetails(@Path("companyId") String companyId);

    /** Same endpoint as getUserDetails, under the name its callers use. */
    @GET("/api/core/companies/persons/user/details/{companyId}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<SPResult> getUserProfile(@Path("companyId") String companyId);
}
