/*
 * Retrofit interface in which every method takes its whole target from the caller through @Url
 * instead of a fixed path. The GET methods return the parsed body as a raw HashMap. uploadBlob
 * sends a file as the PUT body.
 */
package com.callevik.android.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface BlobStorageApi {

    @GET
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<HashMap> fetchJson(@Url String url);

    /**
     * Only Accept is set here, so unlike fetchJson no Content-Type header is declared for this
     * GET.
     */
    @GET
    @Headers({"Accept:application/json"})
    Call<HashMap> fetchText(@Url String url);

    @GET
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<HashMap> fetchJsonWithHeaders(@Url String url);

    /**
     * The caller supplies the content type and blob type as headers. The FileUploadTask body
     * streams the file and reports progress while Retrofit writes it.
     */
    @PUT
    Call<Void> uploadBlob(@Header("content-type") String contentType,
                          @Header("x-ms-blob-type") String blobType, @Url String url, @Body FileUploadTask requestFile);

    /** Same endpoint as fetchText, under the name its callers use. */
    @GET
    @Headers({"Accept:application/json"})
    Call<HashMap> getFromUrl(@Url String url);

    /** Same endpoint as fetchJson, under the name its callers use. */
    @GET
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<HashMap> fetchNewsFeed(@Url String url);
}
