// A plain stand-in for the Giphy SDK (com.giphy.sdk analytics, which no registry here serves): the random
// id the pingback service hands out.
package com.giphy.sdk.analytics.models;

public class RandomId {
    private String randomId;

    public String getRandomId() {
        return randomId;
    }
}
