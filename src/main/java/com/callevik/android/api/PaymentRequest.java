/*
 * Retrofit endpoints to create, update and list payments and to register cash-on-delivery
 * payments, each returning an SPResult call.
 */
package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.PaymentEntry;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PaymentRequest {
    @POST("/api/core/payment")
    @Headers({"Accept:application/json"})
    Call<SPResult> createPayment(@Body PaymentEntry paymentEntry);

    /**
     * The amount and group id travel as path segments rather than a body, and Retrofit URL-encodes
     * both by default.
     */
    @POST("/api/core/payment/cod/{amount}/{groupId}")
    @Headers({"Accept:application/json"})
    Call<SPResult> payCashOnDelivery(@Path("amount") String amount, @Path("groupId") String groupId);

    /**
     * groupId fills the groupId segment and timestamp is written into the path as a plain long.
     */
    @GET("/api/core/payment/all/{groupId}/{timestamp}")
    @Headers({"Accept:application/json"})
    Call<SPResult> getPayments(@Path("groupId") String groupId, @Path("timestamp") long timestamp);

    /**
     * Shares createPayment's path and body type and differs only in using the PUT verb.
     */
    @PUT("/api/core/payment")
    @Headers({"Accept:application/json"})
    Call<SPResult> updatePayment(@Body PaymentEntry paymentEntry);
}
