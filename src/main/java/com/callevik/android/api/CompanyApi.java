/*
 * Declares Retrofit calls for company-level data: employee and company searches, group roles,
 * users by role, company profile updates, company status checks and alerts. Every method returns
 * an unexecuted Call. Both HEAD methods return Call<Void> because a HEAD reply has no body, so
 * their callers read only the status.
 */
package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CompanyApi {

    /**
     * The trailing slash stays in the request path. searchText goes in the query string and is
     * left out when it is null.
     */
    @GET("/api/core/company/employees/")
    @Headers("Accept:application/json")
    Call<SPResult> searchEmployees(@Query("searchText") String searchText);

    @GET("/api/core/groups/roles/{groupId}")
    Call<SPResult> getGroupRoles(@Path("groupId") String groupId);

    @GET("/api/core/company/employee/all/{company_id}")
    @Headers("Accept:application/json")
    Call<SPResult> getCompanyEmployees(@Path("company_id") UUID companyId);

    /**
     * companyId and role are path segments and must be non-null. groupId is optional and is
     * dropped from the query when it is null.
     */
    @GET("/api/core/companies/users/{companyId}/{role}")
    Call<SPResult> getCompanyUsersByRole(@Path("companyId") String companyId, @Path("role") String role, @Query("groupId") String groupId);

    /**
     * The search text is a path segment, so Retrofit percent-encodes it, and a null value makes
     * Retrofit throw before sending.
     */
    @GET("/api/core/company/all/{string_search}")
    @Headers("Accept:application/json")
    Call<SPResult> searchCompanies(@Path("string_search") String searchText);

    @GET("/api/core/companies/employees/{company_id}")
    @Headers("Accept:application/json")
    Call<SPResult> getGroupEmployees(@Path("company_id") UUID companyId, @Query("groupId") UUID groupId);

    @POST("/api/core/company/profile")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<SPResult> updateCompanyProfile(@Body HashMap profileData);

    @HEAD("/api/core/company/{uuid_company_id}")
    @Headers("Accept:application/json")
    Call<Void> deleteCompany(@Path("uuid_company_id") UUID companyId);

    // Alerts
    @GET("/api/core/alerts")
    @Headers("Accept:application/json")
    Call<SPResult> getAlerts(@Query("limit") int limit);
    /**
     * Uses the same path as getAlerts and adds an id filter. A null userId leaves out id, so the
     * request becomes the same as getAlerts.
     */
    @GET("/api/core/alerts")
    @Headers("Accept:application/json")
    Call<SPResult> getUserAlerts(@Query("id") UUID userId , @Query("limit") int limit);

    /**
     * Shares the alerts path with the two GETs above; only the PATCH method tells them apart.
     */
    @PATCH("/api/core/alerts")
    @Headers("Accept:application/json")
    Call<SPResult> createAlert(@Body HashMap alertConfigPojo);

    /** Same endpoint as deleteCompany (a HEAD request: its status tells whether the company exists), under the name its callers use. */
    @HEAD("/api/core/company/{uuid_company_id}")
    @Headers("Accept:application/json")
    Call<Void> getCompanyStatus(@Path("uuid_company_id") UUID companyId);
}
