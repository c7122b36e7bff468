package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

/**
 * Callback for an SPResult call, with separate success, failure and error hooks. onError gets
 * the body of a response that was not successful; callers that ignore it need not implement it.
 */
public interface ApiCallback {
    void onSuccess(SPResult result);

    void onFailure(Throwable t);
    
    default void onError(SPResult spResult) {
    }
}
