package com.callevik.android.events;

/**
 * Posted when the user's company profile has been stored anew.
 */
public class ProfileUpdatedEvent {
}
