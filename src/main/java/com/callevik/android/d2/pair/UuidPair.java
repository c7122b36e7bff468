/*
 * Read-only pair of UUIDs mapped by Jackson, which skips any JSON properties the class doesn't
 * declare.
 */
package com.callevik.android.d2.pair;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UuidPair {
    private UUID firstId;
    private UUID secondId;

    public UUID getFirstId() {
        return firstId;
    }

    public UUID getSecondId() {
        return secondId;
    }
}
