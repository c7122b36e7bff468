/*
 * Declares Retrofit calls for managing groups: creating, updating and reading a group, adding and
 * removing members, admins and super admins, managing tags and tag passwords, and uploading a
 * group image. The roles follow one pattern: a POST on a role path with a group id and a user id
 * adds the user, and a DELETE on the same path removes them. Every method returns an unexecuted
 * Call. deleteTagPassword is the only HEAD call, so it is the only one that returns Call<Void>.
 */
package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.dto.DtoGroup;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelGroup;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GroupApi {

    /**
     * Creation posts a DtoGroup to the singular group path, while updateGroup sends a ModelGroup
     * with PUT to the plural groups path.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/group")
    Call<SPResult> createGroup(@Body DtoGroup dtoGroup);
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @PUT("/api/core/groups")
    Call<SPResult> updateGroup(@Body ModelGroup dtoGroup);

    /**
     * groupId is a required path segment, and a null value makes Retrofit throw before sending.
     */
    @GET("/api/core/group/{groupId}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<SPResult> getGroup(@Path("groupId") UUID groupId);

    //Member
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/group/member")
    Call<SPResult> addGroupMember(@Body HashMap groupMemberDto);
    /**
     * Adds one member using the ids in the path and sends no body; addGroupMember instead posts a
     * map to the shorter member path.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/group/member/{groupId}/{userId}")
    Call<SPResult> addGroupMemberByUser(@Path("groupId") UUID groupId, @Path("userId") UUID userId);
    /**
     * Removes the same group and user pairing that addGroupMemberByUser adds, using DELETE on the
     * same path.
     */
    @DELETE("/api/core/group/member/{groupId}/{userId}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<SPResult> removeGroupMember(@Path("groupId") UUID groupId, @Path("userId") UUID userId);
    /**
     * Differs from removeGroupMember only in lacking the user segment. The trailing slash is kept,
     * so the URL ends with the group id followed by a slash.
     */
    @DELETE("/api/core/group/member/{groupId}/")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<SPResult> removeAllGroupMembers(@Path("groupId") UUID groupId);
    /**
     * Uses the same path as addGroupMember but with PUT, sending the map as the body.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @PUT("/api/core/group/member")
    Call<SPResult> updateGroupMember(@Body HashMap groupMemberDto);

    //Admin
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/group/admin/{groupId}/{userId}")
    Call<SPResult> addGroupAdmin(@Path("groupId") UUID groupId, @Path("userId") UUID userId);
    /**
     * Reverses addGroupAdmin by sending DELETE on its path.
     */
    @DELETE("/api/core/group/admin/{groupId}/{userId}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<SPResult> removeGroupAdmin(@Path("groupId") UUID groupId, @Path("userId") UUID userId);

    //Super admin
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/group/superadmin/{groupId}/{userId}")
    Call<SPResult> addGroupSuperAdmin(@Path("groupId") UUID groupId, @Path("userId") UUID userId);
    /**
     * Reverses addGroupSuperAdmin by sending DELETE on its path.
     */
    @DELETE("/api/core/group/superadmin/{groupId}/{userId}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<SPResult> removeGroupSuperAdmin(@Path("groupId") UUID groupId, @Path("userId") UUID userId);

    //Tags
    @POST("api/core/tag")
    Call<SPResult> createTag(@Body HashMap tagPojo);
    /**
     * tag is a String path segment and is percent-encoded where needed, while groupId here is a
     * UUID.
     */
    @DELETE("/api/core/tag/group/{tag}/{groupId}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<SPResult> removeTagFromGroup(@Path("tag") String tag, @Path("groupId") UUID groupId);
    /**
     * The tag map is sent as the request body to the tag password path.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/tag/password")
    Call<SPResult> updateTagPassword(@Body HashMap tagPojo);
    /**
     * groupId is optional here and is dropped from the query when it is null; unlike
     * removeTagFromGroup, it is a String rather than a UUID.
     */
    @DELETE("/api/core/tag/password/{tag}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<SPResult> removeTagPassword(@Path("tag") String tag, @Query("groupId") String groupId);
    /**
     * Shares the tag password path with the DELETE above but uses HEAD, which returns no body, so
     * the result is only the status.
     */
    @HEAD("/api/core/tag/password/{tag}")
    Call<Void> deleteTagPassword(@Path("tag") String tag);

    //Media Service
    @POST("api/core/group/profile/image")
    Call<SPResult> uploadGroupImage(@Body MediaUploadPojo mediaUploadsPojo);

    /** Same endpoint as addGroupMemberByUser, under the name its callers use. */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/api/core/group/member/{groupId}/{userId}")
    Call<SPResult> addMember(@Path("groupId") UUID groupId, @Path("userId") UUID userId);

    /** Same endpoint as removeAllGroupMembers, under the name its callers use. */
    @DELETE("/api/core/group/member/{groupId}/")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<SPResult> exitGroup(@Path("groupId") UUID groupId);

    /** Same endpoint as uploadGroupImage, under the name its callers use. */
    @POST("api/core/group/profile/image")
    Call<SPResult> updateGroupImage(@Body MediaUploadPojo mediaUploadsPojo);
}
