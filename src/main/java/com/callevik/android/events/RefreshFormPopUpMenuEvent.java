/*
 * An immutable request that names a single group by UUID; the id is not checked for null.
 */
package com.callevik.android.events;

import java.util.UUID;

/**
 * Asks the group screens to rebuild their menu of forms.
 */
public class RefreshFormPopUpMenuEvent {
    /** The group whose screens should rebuild. */
    public final UUID groupId;

    public RefreshFormPopUpMenuEvent(UUID groupId) {
        this.groupId = groupId;
    }
}
