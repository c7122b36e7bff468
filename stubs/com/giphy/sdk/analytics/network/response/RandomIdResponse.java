// A plain stand-in for the Giphy SDK (com.giphy.sdk analytics, which no registry here serves): the answer of
// the random-id request.
package com.giphy.sdk.analytics.network.response;

import com.giphy.sdk.analytics.models.RandomId;

public class RandomIdResponse {
    private RandomId data;

    public RandomId getData() {
        return data;
    }
}
