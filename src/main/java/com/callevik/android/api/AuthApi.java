/*
 * Declares the Retrofit calls for signing in and setting up an account: login, sending and
 * checking an OTP, setting a password, reading company configuration, registration, account
 * creation, user updates, logout and a ranged fetch of form answers. Each method returns an
 * unexecuted Call that the caller must execute or enqueue. Login, OTP sending and password setting
 * carry the same login-session header, so a caller passes one session id through those steps.
 */
package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface AuthApi {

    /**
     * The leading slash makes this path resolve from the host root and ignore any path in the base
     * URL; the otp and password paths below have no slash and resolve against the base URL's path.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/v2/auth/login")
    Call<SPResult> login(@Header("x-callevik-login-session-id") String sessionId, @Body HashMap loginData);

    /**
     * A HEAD reply has no body, so only the status comes back. Retrofit rejects a null map, and
     * any null key or value inside it.
     */
    @HEAD("api/core/v2/auth/otp")
    Call<Void> sendOtp(
            @Header("x-callevik-login-session-id") String sessionId,
            @QueryMap HashMap<String, String> data);

    @GET("api/core/v2/auth/otp")
    Call<SPResult> verifyOtp(@QueryMap HashMap<String, Object> data);

    @POST("api/core/v2/auth/password")
    Call<SPResult> setPassword(@Header("x-callevik-login-session-id") String sessionId, @Body HashMap passwordData);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("/api/core/companies/config/{subdomain}")
    Call<SPResult> getCompanyConfig(@Path("subdomain") String subdomain);

    @Headers("Accept:application/json")
    @POST("/api/core/auth/registration/completion")
    Call<SPResult> completeRegistration(@Body HashMap patchinfo);

    @Headers("Accept:application/json")
    @POST("/api/core/auth/create")
    Call<SPResult> createAccount(@Body HashMap userInfo);

    /**
     * Each map in the list is one change, and the whole list is sent as the request body.
     */
    @PATCH("api/core/users/{userId}")
    Call<SPResult> updateUser(@Path("userId") UUID userId, @Body ArrayList<HashMap> changes);

    @DELETE(value = "api/core/auth/session")
    @Headers("Accept:application/json")
    Call<SPResult> logout();
    /**
     * Both times are epoch milliseconds written into the path as decimal text; for example, 0 and
     * 86400000 give a URL ending in /0/86400000.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("/api/core/form/answer/all/{groupId}/{formId}/{startTimeInMillis}/{endTimeInMillis}")
    Call<SPResult> getFormAnswersInRange(@Path("groupId") UUID groupId, @Path("formId") UUID formId, @Path("startTimeInMillis") long startTimeInMillis, @Path("endTimeInMillis") long endTimeInMillis);
}
