package com.callevik.android.events;

/**
 * Asks the group screens to rebuild their menu of forms.
 */
public class RefreshFormPopUpMenuEvent {
}
