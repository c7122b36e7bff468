/*
 * Declares Retrofit endpoints for chats, group chats, polls, tasks, delivery status and OAuth
 * login. Each returns a Call of SPResult that callers pass to ApiClient's enqueue or execute
 * helpers. Paths with a leading slash resolve from the host root and drop any path in the base
 * URL, while those without one resolve relative to it. Several methods repeat an endpoint under a
 * second name.
 */
package com.callevik.android.api;

import com.callevik.android.FilterObject;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.AssigneePojo;
import com.callevik.android.models.EntityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatApi2 {

    /**
     * Each UUID is placed in the path in its toString form.
     */
    @GET("/api/core/groups/chats/{GROUP_ID}/{CHAT_ID}")
    @Headers("Accept:application/json")
    Call<SPResult> getGroupChat(@Path("GROUP_ID") UUID groupId, @Path("CHAT_ID") UUID chatId);

    /**
     * With no leading slash this resolves under the base URL's path and keeps its trailing slash;
     * either query value is left out when null.
     */
    @GET("api/core/entityDeliveryStatus/{entityId}/")
    @Headers("Accept:application/json")
    Call<SPResult> getEntityDeliveryStatus(@Path("entityId") UUID entityId, @Query("entityType") String entityType, @Query("groupId") String groupId);

    /**
     * The Jackson converter serializes the raw HashMap as a JSON object of its entries.
     */
    @POST("/api/core/polls/votes")
    @Headers("Accept:application/json")
    Call<SPResult> postPollVote(@Body HashMap pollVotes);


    /**
     * A POST that sends both a JSON body and the paging values in the query string; the order of
     * the annotations has no effect.
     */
    @Headers("Accept:application/json")
    @POST("api/core/tasks/creator/{companyId}")
    Call<SPResult> getCompanyTasksByCreator(@Path("companyId") UUID companyId, @Body HashMap  hashMap,
                                            @Query("pageIndex") int pageIndex,
                                            @Query("pageSize") int pageSize);

    @POST("/api/core/groups/chats/assignees/{groupId}/{chatId}")
    @Headers("Accept:application/json")
    Call<SPResult> assignChatAssignees(@Path("groupId") String groupId, @Path("chatId") String chatId, @Body ArrayList<AssigneePojo> assigneePojos);

    @DELETE("/api/core/chats/{chatId}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteChat(@Path("chatId") String chatId);

    /**
     * A null timestamp drops the query parameter entirely.
     */
    @GET("/api/core/groups/chats/{GROUP_ID}")
    @Headers("Accept:application/json")
    Call<SPResult> getGroupChats(@Path("GROUP_ID") String groupId, @Query("timestamp") Long timestamp);

    @POST("/api/core/chat/comment")
    @Headers("Accept:application/json")
    Call<SPResult> postChatComment(@Body HashMap params);

    @GET("/api/core/polls/votes/{pollId}")
    @Headers("Accept:application/json")
    Call<SPResult> getPollVotes(@Path("pollId") String pollId);

    @POST("/api/core/chat")
    @Headers("Accept:application/json")
    Call<SPResult> postChat(@Body HashMap params);

    @PUT("/api/core/polls/votes")
    @Headers("Accept:application/json")
    Call<SPResult> updatePollVote(@Body HashMap pollVotes);

    @DELETE("/api/core/form/answer/{GROUP_ID}/{FORM_ID}/{ANSWER_ID}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteFormAnswer(@Path("GROUP_ID") String groupId, @Path("FORM_ID") String formId, @Path("ANSWER_ID") String answerId);

    @DELETE("/api/core/chats/{groupId}/{chatId}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteGroupChat(@Path("groupId") String groupId, @Path("chatId") String chatId);

    /**
     * PATCH with no request body; the poll id is the only input.
     */
    @PATCH("/api/core/polls/{pollId}")
    @Headers("Accept:application/json")
    Call<SPResult> patchPoll(@Path("pollId") String pollId);

    /**
     * Any object Jackson can serialize is accepted as the body.
     */
    @POST("/api/core/auth/oauthlogin")
    @Headers("Accept:application/json")
    Call<SPResult> oauthLogin(@Body Object googleData);

    @POST("/api/core/entityDeliveryStatus")
    @Headers("Accept:application/json")
    Call<SPResult> postEntityDeliveryStatus(@Body EntityInfo entityInfo);

    /**
     * Both path values are required, since Retrofit rejects a null path argument while building
     * the request.
     */
    @GET("/api/core/chat/all/{CHAT_PARTNER_ID}/{TIME_STAMP_OF_LAST_RECEIVED_CHAT}")
    @Headers("Accept:application/json")
    Call<SPResult> getChatHistory(@Path("CHAT_PARTNER_ID") String chatPartnerId, @Path("TIME_STAMP_OF_LAST_RECEIVED_CHAT") Long lastReceivedTimestamp);

    @Headers("Accept:application/json")
    @POST("api/core/tasks/user/{companyId}")
    Call<SPResult> getUserTasks(@Path("companyId") UUID companyId, @Body HashMap hashMap, @Query("pageIndex") int pageIndex,
                                @Query("pageSize") int pageSize);

    /**
     * The from query takes the caller's lastVisibleItemPosition value; the filters go as the JSON
     * body.
     */
    @Headers("Accept:application/json")
    @POST("api/core/groups/chats/search")
    Call<SPResult> searchGroupChats(@Body FilterObject filters,
                                             @Query("from") int lastVisibleItemPosition,
                                             @Query("pageSize") int pageSize);

    @GET("/api/core/polls/results/{pollId}")
    @Headers("Accept:application/json")
    Call<SPResult> getPollResults(@Path("pollId") String pollId);

    @POST("/api/core/chat/group")
    @Headers("Accept:application/json")
    Call<SPResult> postGroupChat(@Body HashMap params);

    /** Same endpoint as deleteChat, under the name its callers use. */
    @DELETE("/api/core/chats/{chatId}")
    @Headers("Accept:application/json")
    Call<SPResult> deletePersonalChat(@Path("chatId") String chatId);

    /** Same endpoint as getUserTasks, under the name its callers use. */
    @Headers("Accept:application/json")
    @POST("api/core/tasks/user/{companyId}")
    Call<SPResult> getAssignedTasks(@Path("companyId") UUID companyId, @Body HashMap hashMap, @Query("pageIndex") int pageIndex,
                                    @Query("pageSize") int pageSize);

    /** Same endpoint as getCompanyTasksByCreator, under the name its callers use. */
    @Headers("Accept:application/json")
    @POST("api/core/tasks/creator/{companyId}")
    Call<SPResult> getTaskInstanceChats(@Path("companyId") UUID companyId, @Body HashMap hashMap, @Query("pageIndex") int pageIndex,
                                        @Query("pageSize") int pageSize);

    /** Same endpoint as patchPoll, under the name its callers use. */
    @PATCH("/api/core/polls/{pollId}")
    @Headers("Accept:application/json")
    Call<SPResult> stopPoll(@Path("pollId") String pollId);

    /** Same endpoint as postEntityDeliveryStatus, under the name its callers use. */
    @POST("/api/core/entityDeliveryStatus")
    @Headers("Accept:application/json")
    Call<SPResult> updateEntityStatus(@Body EntityInfo entityInfo);
}
