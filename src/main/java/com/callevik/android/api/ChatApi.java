/*
 * The constructor creates two services from the shared ApiClient Retrofit instance, and only the
 * chat service has a getter.
 */
package com.callevik.android.api;

public class ChatApi {

    private PlainApi baseApi;
    private ChatApi2 serviceApi;


    public ChatApi() {
        baseApi = ApiClient.getRetrofit().create(PlainApi.class);

        serviceApi = ApiClient.getRetrofit().create(ChatApi2.class);
    }


    public ChatApi2 getServiceApi() {
        return serviceApi;
    }
}
