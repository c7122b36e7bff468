/*
 * Observer that receives the full Retrofit response, split into success and error hooks.
 */
package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

import retrofit2.Response;

public interface ResponseObserver {
    void onSuccess(Response<SPResult> data);

    void onError(Response<SPResult> data);
}
