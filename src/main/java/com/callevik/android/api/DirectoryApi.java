/*
 * Retrofit interface for the HTTP calls on directories and their media. It covers creating and
 * deleting directories, uploading media into a directory or as a company document, and listing
 * importable directories for an owner. It also covers importing a directory into a group, listing
 * and deleting directory media, and fetching a link preview. Each method returns an unexecuted
 * Call whose reply is parsed into SPResult, and the caller runs it and reads the status and
 * payload.
 */
package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelMediaDirectory;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * Retrofit builds the implementation from these annotations, and every endpoint here asks for JSON
 * through the Accept header.
 */
public interface DirectoryApi {

    @Headers({"Accept:application/json"})
    @retrofit2.http.POST("/api/core/directory")
    Call<SPResult> createDirectory(@retrofit2.http.Body ModelMediaDirectory directory);

    @Headers({"Accept:application/json"})
    @retrofit2.http.POST("/api/core/media/directory")
    Call<SPResult> uploadDirectoryMedia(@retrofit2.http.Body MediaUploadPojo mediaUpload);

    @Headers({"Accept:application/json"})
    @retrofit2.http.POST("/api/core/media/company/doc")
    Call<SPResult> uploadCompanyDoc(@retrofit2.http.Body MediaUploadPojo mediaUpload);

    /**
     * Both ids travel in the path, so this POST carries no body.
     */
    @Headers({"Accept:application/json"})
    @retrofit2.http.POST("/api/core/directory/import/{directoryId}/{groupId}")
    Call<SPResult> importDirectory(@Path("directoryId") String directoryId, @Path("groupId") String groupId);

    @Headers({"Accept:application/json"})
    @retrofit2.http.GET("/api/core/directory/importable/all/{ownerId}")
    Call<SPResult> getImportableDirectories(@Path("ownerId") String ownerId);

    /**
     * Retrofit fills path braces by name, so the order of the arguments does not have to match the
     * URL.
     */
    @Headers({"Accept:application/json"})
    @retrofit2.http.GET("/api/core/directory/media/all/{groupId}/{directoryId}")
    Call<SPResult> getDirectoryMedia(@Path("groupId") String groupId, @Path("directoryId") String directoryId);

    @Headers({"Accept:application/json"})
    @retrofit2.http.DELETE("/api/core/directory/media/{groupId}/{directoryId}/{mediaId}")
    Call<SPResult> deleteDirectoryMedia(@Path("groupId") String groupId, @Path("directoryId") String directoryId, @Path("mediaId") String mediaId);

    @Headers({"Accept:application/json"})
    @retrofit2.http.DELETE("/api/core/directory/{groupId}/{directoryId}")
    Call<SPResult> deleteDirectory(@Path("groupId") String groupId, @Path("directoryId") String directoryId);

    /**
     * The url argument is sent as a query parameter, which Retrofit URL-encodes.
     */
    @retrofit2.http.GET("/api/core/links/preview")
    @Headers({"Accept:application/json"})
    Call<SPResult> getLinkPreview(@retrofit2.http.Query("url") String url);

    /** Same endpoint as deleteDirectoryMedia, under the name its callers use. */
    @Headers({"Accept:application/json"})
    @retrofit2.http.DELETE("/api/core/directory/media/{groupId}/{directoryId}/{mediaId}")
    Call<SPResult> deleteMedia(@Path("groupId") String groupId, @Path("directoryId") String directoryId, @Path("mediaId") String mediaId);
}
