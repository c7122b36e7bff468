package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

import retrofit2.Response;

/**
 * Like ApiCallback, but hands over the whole Retrofit Response, not only its body.
 */
public interface ApiCallback2 {
    void onSuccess(Response<SPResult> response);

    void onFailure(Throwable t);

    /**
     * The response of a call that was not successful; callers that ignore it need not implement it.
     */
    default void onError(Response<SPResult> response) {
    }
}
