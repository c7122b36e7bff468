/*
 * Pairs a group UUID with a user UUID. Both are stored as given, including null, and returned
 * unchanged by their getters.
 */
package com.callevik.android.events;

import java.util.UUID;

public class LeftRightIds {

    UUID groupId;
    UUID userId;

    public LeftRightIds(UUID groupId, UUID userId){
        this.groupId = groupId;
        this.userId = userId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public UUID getUserId() {
        return userId;
    }
}
