package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

import retrofit2.Response;

/**
 * Like ApiCallback, but hands over the whole Retrofit Response, not only its body.
 */
public interface ApiCallback2 {
    void onSuccess(Response<SPResult> responseCallback);

    void onFailure(Throwable t);

    void onComplete(Response<SPResult> responseCallback);
}
