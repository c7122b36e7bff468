/*
 * Retrofit endpoints for comments, likes, feed posts and favourite navigation nodes, each
 * returning an SPResult wrapped in a Call. Several methods repeat another method's verb, path and
 * parameters under a second name. Some paths start with a slash and some do not. Under Retrofit's
 * URL resolution, a leading slash resolves against the host root, while a relative path resolves
 * against the base URL's path.
 */
package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.feedPost.LikePostObject;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommentService {
    /**
     * The body is an untyped map, so the converter configured on the Retrofit instance decides how
     * its keys and values are serialized.
     */
    @POST("/api/core/comments")
    @Headers({"Accept:application/json"})
    Call<SPResult> postComment(@Body HashMap commentObject);

    @GET("api/core/comments/{entityId}")
    @Headers({"Accept:application/json"})
    Call<SPResult> getComments(@Path("entityId") String entityId, @Query("entityType") String entityType);

    /**
     * Unlike deleteLike, this sends the type in the entityName query parameter, not entityType.
     */
    @GET("/api/core/likes/{entityId}")
    @Headers({"Accept:application/json"})
    Call<SPResult> getLike(@Path("entityId") String entityId, @Query("entityName") String entityType);

    @Headers({"Accept:application/json"})
    @DELETE("/api/core/likes/{entityId}")
    Call<SPResult> deleteLike(@Path("entityId") String entityId, @Query("entityType") String entityType);

    @Headers({"Accept:application/json"})
    @POST("/api/core/likes")
    Call<SPResult> postLike(@Body LikePostObject commentObject);

    @GET("/api/core/feeds/posts/{nodeId}")
    @Headers({"Accept:application/json"})
    Call<SPResult> getFeedPosts(@Path("nodeId") UUID nodeId);

    /**
     * lastId goes out as the postId query parameter alongside limit. A null lastId leaves that
     * parameter out, because Retrofit skips null query values.
     */
    @GET("/api/core/feeds/posts/{nodeId}")
    @Headers({"Accept:application/json"})
    Call<SPResult> getFeedPostsPage(@Path("nodeId") UUID nodeId, @Query("postId") String lastId, @Query("limit") int limit);

    /**
     * The hash travels in the x-callevik-hash header and the post as the request body.
     */
    @Headers({"Accept:application/json"})
    @POST("api/core/feeds/posts")
    Call<SPResult> createFeedPost(@Header("x-callevik-hash") String hash, @Body SPNewsFeedModel post);

    /**
     * The node id fills the path, and companyId and groupId are sent as query parameters in their
     * string form.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/navigation-nodes/favorites/{nodeId}")
    Call<SPResult> addFavoriteNode(@Path("nodeId") UUID nodeId, @Query("companyId") UUID companyId, @Query("groupId") UUID groupId);

    /**
     * Both ids fill path segments. Unlike the fetch methods, nodeId here is a String, not a UUID.
     */
    @Headers("Accept:application/json")
    @DELETE("api/core/feeds/posts/{nodeId}/{postId}")
    Call<SPResult> deleteFeedPost(@Path("nodeId") String nodeId, @Path("postId") String postId);

    /** Same endpoint as createFeedPost, under the name its callers use. */
    @Headers({"Accept:application/json"})
    @POST("api/core/feeds/posts")
    Call<SPResult> addPost(@Header("x-callevik-hash") String hash, @Body SPNewsFeedModel post);

    /** Same endpoint as getFeedPostsPage, under the name its callers use. */
    @GET("/api/core/feeds/posts/{nodeId}")
    @Headers({"Accept:application/json"})
    Call<SPResult> fetchComments(@Path("nodeId") UUID nodeId, @Query("postId") String lastId, @Query("limit") int limit);

    /** Same endpoint as getLike, under the name its callers use. */
    @GET("/api/core/likes/{entityId}")
    @Headers({"Accept:application/json"})
    Call<SPResult> getLikes(@Path("entityId") String entityId, @Query("entityName") String entityType);

    /** Same endpoint as getFeedPosts, under the name its callers use. */
    @GET("/api/core/feeds/posts/{nodeId}")
    @Headers({"Accept:application/json"})
    Call<SPResult> getNewsFeeds(@Path("nodeId") UUID nodeId);

    /** Same endpoint as addFavoriteNode, under the name its callers use. */
    @Headers("Accept:application/json")
    @POST("/api/core/navigation-nodes/favorites/{nodeId}")
    Call<SPResult> setFavorite(@Path("nodeId") UUID nodeId, @Query("companyId") UUID companyId, @Query("groupId") UUID groupId);
}
