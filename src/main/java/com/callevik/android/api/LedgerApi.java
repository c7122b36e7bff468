package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * Retrofit service for ledger entries and totals; every call asks for a JSON SPResult envelope.
 */
public interface LedgerApi {

    @Headers({"Accept:application/json"})
    @retrofit2.http.POST("/api/core/ledger")
    Call<SPResult> createLedgerEntry(@retrofit2.http.Body HashMap ledgerEntry);

    @Headers({"Accept:application/json"})
    @retrofit2.http.GET("/api/core/ledger/total/all/{groupId}")
    Call<SPResult> getTotalForGroup(@Path("groupId") String groupId);

    /**
     * The timestamp is sent as a plain number in the path; a null Long cannot fill a path segment.
     */
    @Headers({"Accept:application/json"})
    @retrofit2.http.GET("/api/core/ledger/all/{groupId}/{timestamp}")
    Call<SPResult> getLedgerByGroupAndTimestamp(@Path("groupId") UUID groupId, @Path("timestamp") Long timestamp);

    @Headers({"Accept:application/json"})
    @retrofit2.http.GET("/api/core/ledger/total/{groupId}/{userId}")
    Call<SPResult> getTotalForUser(@Path("groupId") String groupId, @Path("userId") String userId);

    /**
     * Path values are bound by name, so the parameter order here differs from the URL order
     * without swapping userId and groupId.
     */
    @Headers({"Accept:application/json"})
    @retrofit2.http.GET("/api/core/ledger/all/{groupId}/{userId}/{timestamp}")
    Call<SPResult> getLedgerByUserAndTimestamp(@Path("userId") UUID userId, @Path("groupId") UUID groupId, @Path("timestamp") Long timestamp);

    /** Same endpoint as getLedgerByGroupAndTimestamp, under the name its callers use. */
    @Headers({"Accept:application/json"})
    @retrofit2.http.GET("/api/core/ledger/all/{groupId}/{timestamp}")
    Call<SPResult> getAllTransactions(@Path("groupId") UUID groupId, @Path("timestamp") Long timestamp);

    /** Same endpoint as getLedgerByUserAndTimestamp, under the name its callers use. */
    @Headers({"Accept:application/json"})
    @retrofit2.http.GET("/api/core/ledger/all/{groupId}/{userId}/{timestamp}")
    Call<SPResult> getMemberLedger(@Path("userId") UUID userId, @Path("groupId") UUID groupId, @Path("timestamp") Long timestamp);

    /** Same endpoint as getTotalForUser, under the name its callers use. */
    @Headers({"Accept:application/json"})
    @retrofit2.http.GET("/api/core/ledger/total/{groupId}/{userId}")
    Call<SPResult> getTotalAmount(@Path("groupId") String groupId, @Path("userId") String userId);

    /** Same endpoint as PaymentRequest.getPayments (the payments of a group, older than the timestamp), under the name its callers use. */
    @Headers({"Accept:application/json"})
    @retrofit2.http.GET("/api/core/payment/all/{groupId}/{timestamp}")
    Call<SPResult> getPaymentEntries(@Path("groupId") UUID groupId, @Path("timestamp") Long timestamp);

    /** Same endpoint as createLedgerEntry: a bill (group, member, amount, remarks) is a ledger entry, under the name its callers use. */
    @Headers({"Accept:application/json"})
    @retrofit2.http.POST("/api/core/ledger")
    Call<SPResult> sendMessage(@retrofit2.http.Body HashMap<String, Object> ledgerEntry);
}
