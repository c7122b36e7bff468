/*
 * Declares Retrofit upload endpoints for group, user and directory media. Each sends its model as
 * a JSON body and returns a Call of SPResult; two methods repeat an endpoint under a second name.
 */
package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelMedia;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MediaApi {

    @POST("/api/core/media/group/profile")
    @Headers("Accept:application/json")
    Call<SPResult> uploadGroupProfileMedia(@Body MediaUploadPojo mediaUploadPojo);

    @POST("/api/core/media/group")
    @Headers("Accept:application/json")
    Call<SPResult> uploadGroupMedia(@Body MediaUploadPojo mediaUploadPojo);

    @POST("/api/core/media/user")
    @Headers("Accept:application/json")
    Call<SPResult> uploadUserMedia(@Body MediaUploadPojo mediaUploadPojo);

    /**
     * Unlike the other endpoints here, this one sets no Accept header.
     */
    @POST("/api/core/directory/media")
    Call<SPResult> uploadDirectoryMedia(@Body ModelMedia modelMedia);

    @POST("/api/core/media/user/profile")
    @Headers("Accept:application/json")
    Call<SPResult> uploadUserProfileMedia(@Body MediaUploadPojo mediaUploadPojo);

    /** Same endpoint as uploadDirectoryMedia, under the name its callers use. */
    @POST("/api/core/directory/media")
    Call<SPResult> addMediaToDirectory(@Body ModelMedia modelMedia);

    /** Same endpoint as uploadGroupProfileMedia (its response holds the upload URLs), under the name its callers use. */
    @POST("/api/core/media/group/profile")
    @Headers("Accept:application/json")
    Call<SPResult> getUploadUrls(@Body MediaUploadPojo mediaUploadPojo);
}
