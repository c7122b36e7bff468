/*
 * Event built from a root UUID that exposes no fields or accessors.
 */
package com.callevik.android.events;

import java.util.UUID;

public class NavigationChangedEvent {

    public NavigationChangedEvent(UUID rootId){
    }
}
