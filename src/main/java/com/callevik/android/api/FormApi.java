/*
 * Declares Retrofit calls for forms and their answers, tasks, workflow status and assignees,
 * master-data lookups, chat forwarding and hierarchy, field aggregation and location-tracker data.
 * Most endpoints take a group id, a form id and an answer id in that order in the path. The
 * master-data and workflow calls put a master id or a company id first. Each method returns an
 * unexecuted Call with an SPResult body. Paths without a leading slash resolve against the base
 * URL's own path, and those with one resolve from the host root.
 */
package com.callevik.android.api;

import com.callevik.android.AssigneesActionPojo;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.models.MasterDataRequestDto;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.TrackerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FormApi {

    @Headers("Accept:application/json")
    @POST("/api/core/form")
    Call<SPResult> createForm(@Body HashMap postDataParams);

    /**
     * updateTask and createTask send the same ModelTask body to the same path; only PUT versus
     * POST tells them apart. The trailing slash is kept in the URL.
     */
    @Headers("Accept:application/json")
    @PUT("/api/core/tasks/")
    Call<SPResult> updateTask(@Body ModelTask task);
    @Headers("Accept:application/json")
    @POST("/api/core/tasks/")
    Call<SPResult> createTask(@Body ModelTask task);
    /**
     * companyId is a plain String here while taskId is a UUID. If either is null, Retrofit throws
     * before sending.
     */
    @DELETE("/api/core/tasks/{companyId}/{taskId}")
    @Headers("Accept:application/json")
    Call<SPResult> deleteTask(@Path("companyId") String companyId, @Path("taskId") UUID taskId);

    @POST("/api/core/groups/chats/forward/{groupId}/{pickedformId}")
    @Headers("Accept:application/json")
    Call<SPResult> forwardGroupChat(@Path("groupId") String groupId, @Path("pickedformId") String pickedFormId, @Body HashMap forwardData);

    @Headers("Accept:application/json")
    @PUT("api/core/forms/answers")
    Call<SPResult> updateFormAnswer(@Body ModelFormAnswer modelFormAnswer);

    /**
     * The body comes first in the parameter list, but Retrofit places each argument by its
     * annotation, not by its position.
     */
    @PUT("/api/core/forms/answers/tasks/{groupId}/{formId}/{answerId}")
    @Headers("Accept:application/json")
    Call<SPResult> updateFormAnswerTask(@Body ActionValue actionValue, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Path("answerId") UUID answerId);
    /**
     * The path ends with a slash after the answer id, and the map is sent as the request body.
     */
    @Headers("Accept:application/json")
    @POST("/api/core/forms/answers/changes/{groupId}/{formId}/{answerId}/")
    Call<SPResult> updateFormAnswerChanges(@Path("groupId") UUID groupId, @Path("formId") UUID formId, @Path("answerId") UUID answerId, @Body HashMap<String, Object> postDataParams);
    /**
     * scheduled is a Boolean, so null drops the query parameter, while true or false is sent as
     * scheduled=true or scheduled=false.
     */
    @Headers("Accept:application/json")
    @POST("api/core/forms/answers")
    Call<SPResult> createFormAnswer(@Body ModelFormAnswer modelFormAnswer, @Query("scheduled") Boolean scheduled);

    @GET("api/core/form/answer/html/{groupId}/{formId}/{answerId}")
    @Headers("Accept:application/json")
    Call<SPResult> getFormAnswerHtml(@Path("groupId") UUID groupId, @Path("formId") UUID formId, @Path("answerId") UUID answerId);

    @GET("/api/core/form/answer/{groupId}/{formId}/{answerId}")
    @Headers("Accept:application/json")
    Call<SPResult> getFormAnswer(@Path("groupId") UUID groupId, @Path("formId") UUID formId, @Path("answerId") UUID answerId);

    /**
     * startTime and endTime are long values written into the path as decimal text.
     */
    @GET("api/core/form/answers/{groupId}/{formId}/{startTime}/{endTime}")
    @Headers("Accept:application/json")
    @Deprecated
    Call<SPResult> getFormAnswers(@Path("groupId") UUID groupId, @Path("formId") UUID formId, @Path("startTime") long startTime, @Path("endTime") long endTime);

    /**
     * Uses the same path as getFormAnswers and adds a user query parameter. Passing null for user
     * drops it, so the request becomes the same as getFormAnswers.
     */
    @GET("api/core/form/answers/{groupId}/{formId}/{startTime}/{endTime}")
    @Headers("Accept:application/json")
    @Deprecated
    Call<SPResult> getFormAnswersByUser(@Path("groupId") UUID groupId, @Path("formId") UUID formId, @Path("startTime") long startTime, @Path("endTime") long endTime, @Query("user") String user);

    /**
     * versionNumber is written as a decimal path segment, so 3 gives a URL ending in /3/; the
     * trailing slash is part of the path.
     */
    @GET("/api/core/forms/answers/changes/{groupId}/{formId}/{answerId}/{versionNumber}/")
    @Headers("Accept:application/json")
    Call<SPResult> getFormAnswerVersion(@Path("groupId") UUID groupId, @Path("formId") UUID formId, @Path("answerId") UUID answerId, @Path("versionNumber") int versionNumber);

    @GET("/api/core/form/{groupId}/{formId}")
    @Headers("Accept:application/json")
    Call<SPResult> getForm(@Path("groupId") UUID groupId, @Path("formId") UUID formId);

    /**
     * Uses the plural masters path with POST and a request DTO body, while the master lookups
     * below use GET and take their filters as query parameters.
     */
    @POST("/api/search/masters/data/{masterId}/{groupId}/{formId}")
    @Headers("Accept:application/json")
    Call<SPResult> searchMasters(@Body MasterDataRequestDto masterDataRequest, @Path("masterId") UUID masterId, @Path("groupId") UUID groupId, @Path("formId") UUID formId);

    /**
     * Each query argument is boxed, so any null one is omitted. For example, updatedOn=null,
     * size=50 and key="a" send only size=50&key=a.
     */
    @GET("api/search/master/data/{masterId}/{groupId}/{formId}")
    Call<SPResult> searchMasterData(@Path("masterId") UUID masterId, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Query("updatedOn") Long updatedOn, @Query("size") Integer size, @Query("key") String key);

    /**
     * Only the four ids in the path are required; any of the seven query filters that is null is
     * left out of the URL.
     */
    @GET("/api/search/master/data/filter/{companyId}/{masterId}/{groupId}/{formId}")
    @Headers("Accept:application/json")
    Call<SPResult> searchMasterDataFiltered(@Path("companyId") UUID companyId, @Path("masterId") UUID masterId, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Query("key") String key, @Query("value") String value, @Query("type") String type, @Query("answer") String answer, @Query("index") Integer index, @Query("columnKey") String columnKey, @Query("formFieldKey") String formFieldKey);

    /**
     * Here key moves from the query string into the path, so it must be non-null, while the other
     * five filters stay optional.
     */
    @GET("/api/search/master/data/{masterId}/{groupId}/{formId}/{key}")
    @Headers("Accept:application/json")
    Call<SPResult> searchMasterDataByKey(@Path("masterId") UUID masterId, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Path("key") String key, @Query("value") String value, @Query("type") String type, @Query("answer") String answer, @Query("index") Integer index, @Query("formFieldKey") String formFieldKey);

    @POST("api/search/aggregate/field")
    @Headers("Accept:application/json")
    Call<SPResult> aggregateFormFields(@Body FormSearchQuery formSearchQuery);

    /**
     * The FormId and AnswerId placeholders are capitalised. Renaming one side without the other
     * makes Retrofit reject the method when it parses it.
     */
    @POST("/api/core/workflows/status/{companyId}/{groupId}/{FormId}/{AnswerId}")
    @Headers("Accept:application/json")
    Call<SPResult> updateWorkflowStatus(@Body ActionValue actionValue, @Path("companyId") UUID companyId, @Path("groupId") UUID groupId, @Path("FormId") UUID formId, @Path("AnswerId") UUID answerId);

    /**
     * The assignees come from the AssigneesActionPojo body, and the four ids fill the path in the
     * order shown.
     */
    @POST("/api/core/workflows/assignees/{companyId}/{groupId}/{FormId}/{AnswerId}")
    @Headers("Accept:application/json")
    Call<SPResult> updateWorkflowAssignees(@Body AssigneesActionPojo assigneesActionPojo, @Path("companyId") UUID companyId, @Path("groupId") UUID groupId, @Path("FormId") UUID formId, @Path("AnswerId") UUID answerId);


    /**
     * Uses the same POST path as updateWorkflowAssignees; only the body type differs, a raw map
     * here instead of AssigneesActionPojo.
     */
    @POST("/api/core/workflows/assignees/{companyId}/{groupId}/{FormId}/{AnswerId}")
    @Headers("Accept:application/json")
    Call<SPResult> createWorkflowAssignees(@Body HashMap hashMaps, @Path("companyId") UUID companyId, @Path("groupId") UUID groupId, @Path("FormId") UUID formId, @Path("AnswerId") UUID answerId);

    /**
     * All three ids are required path segments, and a null id makes Retrofit throw before sending.
     */
    @GET("/api/core/groups/chats/hierarchy/{groupId}/{formId}/{answerId}")
    @Headers("Accept:application/json")
    Call<SPResult> getChatHierarchy(@Path("groupId") UUID groupId, @Path("formId") UUID formId, @Path("answerId") UUID answerId);

    /**
     * Takes no arguments, so the request never changes: a GET on the users path, trailing slash
     * included.
     */
    @GET("/api/core/users/")
    @Headers("Accept:application/json")
    Call<SPResult> getUsers();

    @GET("api/core/companies/masters/users/{CompanyId}/{companyMasterId}")
    Call<SPResult> getCompanyMasterUsers(@Path("CompanyId") UUID companyId, @Path("companyMasterId") UUID companyMasterId);

    //Tracker Stuff

    @Headers("Accept:application/json")
    @POST("api/core/tracker/data/{groupId}/{trackerId}")
    Call<SPResult> postTrackerData(@Path("groupId") UUID groupId, @Path("trackerId") UUID trackerId, @Body ArrayList data);


    /**
     * distance is a float written as text, so 12.5f gives 12.5 in the path. date is sent exactly
     * as the caller formats it. Both sit in the path and must be non-null.
     */
    @POST("api/core/tracker/distance/{group_id}/{tracker_id}/{date}/{distance}")
    Call<SPResult> postTrackerDistance(@Path("group_id") UUID groupId, @Path("tracker_id") UUID trackerId, @Path("date") String date, @Path("distance") float distance, @Body ArrayList<TrackerData> data);

    /**
     * startTime and endTime are Strings here, unlike the long millisecond times in the form-answer
     * calls, so the caller chooses their format.
     */
    @GET("api/core/tracker/data/{group_id}/{tracker_id}/{user_id}/{startTime}/{endTime}")
    @Headers("Accept:application/json")
    Call<SPResult> getTrackerData(@Path("group_id") UUID groupId, @Path("tracker_id") UUID trackerId, @Path("user_id") UUID userId, @Path("startTime") String startTime, @Path("endTime") String endTime);

    /** Same endpoint as getFormAnswerHtml, under the name its callers use. */
    @GET("api/core/form/answer/html/{groupId}/{formId}/{answerId}")
    @Headers("Accept:application/json")
    Call<SPResult> getAnswerHtml(@Path("groupId") UUID groupId, @Path("formId") UUID formId, @Path("answerId") UUID answerId);

    /** Same endpoint as searchMasterData, under the name its callers use. */
    @GET("api/search/master/data/{masterId}/{groupId}/{formId}")
    Call<SPResult> getMasterData(@Path("masterId") UUID masterId, @Path("groupId") UUID groupId, @Path("formId") UUID formId, @Query("updatedOn") Long updatedOn, @Query("size") Integer size, @Query("key") String key);

    /** Same endpoint as getCompanyMasterUsers, under the name its callers use. */
    @GET("api/core/companies/masters/users/{CompanyId}/{companyMasterId}")
    Call<SPResult> getMasterUser(@Path("CompanyId") UUID companyId, @Path("companyMasterId") UUID companyMasterId);
}
