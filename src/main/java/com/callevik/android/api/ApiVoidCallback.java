/*
 * Receives the outcome of a call with no response body: success, an unsuccessful response, or a
 * thrown failure.
 */
package com.callevik.android.api;

import retrofit2.Response;

public interface ApiVoidCallback {
    void onSuccess(Response<Void> response);
    void onError(Response<Void> data);

    void onFailure(Throwable t);

}
