/*
 * Event built from a NavigationNode that exposes no fields or accessors.
 */
package com.callevik.android.events;

import com.callevik.android.models.NavigationNode;

public class NodeChangedEvent {

    public NodeChangedEvent(NavigationNode node){

    }
}
