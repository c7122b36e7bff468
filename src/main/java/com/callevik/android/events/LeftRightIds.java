package com.callevik.android.events;

import java.util.UUID;

/**
 * Immutable pair of ids; either may be null.
 */
public class LeftRightIds {

    UUID leftId;
    UUID rightId;

    public LeftRightIds(UUID leftId, UUID rightId){
        this.leftId = leftId;
        this.rightId = rightId;
    }

    public UUID getLeftId() {
        return leftId;
    }

    public UUID getRightId() {
        return rightId;
    }
}
