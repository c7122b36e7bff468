/*
 * Callback that delivers an SPResult to separate success and error hooks.
 */
package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

public interface ResponseCallback2 {
    void onSuccess(SPResult data);

    void onError(SPResult data);
}
