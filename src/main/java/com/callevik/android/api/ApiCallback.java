package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

/**
 * Callback for an SPResult call, with separate success, failure and completion hooks.
 */
public interface ApiCallback {
    void onSuccess(SPResult result);

    void onFailure(Throwable t);
    
    void onComplete(SPResult spResult);
}
