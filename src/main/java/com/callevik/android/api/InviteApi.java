/*
 * Declares Retrofit calls for inviting a user by phone number, updating or deleting an invite by
 * user id, and reading a user's profile. Every method returns an unexecuted Call with an SPResult
 * body.
 */
package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface InviteApi {

    /**
     * The phone number is a path segment, so Retrofit percent-encodes reserved characters, and a
     * null value makes it throw before sending.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/invite/{USER_PHONE}")
    Call<SPResult> inviteUserByPhone(@Path("USER_PHONE") String userPhone);

    /**
     * Invites are created by phone number but updated by user id, so the caller needs the invited
     * user's id.
     */
    @Headers("Accept:application/json")
    @PUT("/api/core/invite/{USER_ID}")
    Call<SPResult> updateInvite(@Path("USER_ID") UUID userId);

    /**
     * Uses the same user-id path as updateInvite, with DELETE instead of PUT.
     */
    @DELETE("/api/core/invite/{USER_ID}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteInvite(@Path("USER_ID") UUID userId);

    /*
    Get a user's profile.
     */
    @GET("/api/core/user/profiles/{userId}")
    @Headers("Accept:application/json")
    Call<SPResult> getUserProfile(@Path("userId") UUID userId);

    /** Same endpoint as getUserProfile, under the name its callers use. */
    @GET("/api/core/user/profiles/{userId}")
    @Headers("Accept:application/json")
    Call<SPResult> getUserDetails(@Path("userId") UUID userId);

    /** Same endpoint as getUserProfile: the profile holds the user's "companyDetails". */
    @GET("/api/core/user/profiles/{userId}")
    @Headers("Accept:application/json")
    Call<SPResult> getCompanyDetails(@Path("userId") UUID userId);
}
