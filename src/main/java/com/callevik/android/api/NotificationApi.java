package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Every call here resolves from the host root because each path begins with "/".
 */
public interface NotificationApi {

    /*
    Get a list of notifications. The given options are sent as query string parameters.
     */
    @GET("/api/core/notifications")
    @Headers("Accept:application/json")
    Call<SPResult> getNotifications(@QueryMap Map<String, Object> options);

    /**
     * The token map is serialized as the JSON body.
     */
    @POST("/api/core/notifications/tokens")
    @Headers("Accept:application/json")
    Call<SPResult> registerNotificationToken(@Body HashMap token);
}
