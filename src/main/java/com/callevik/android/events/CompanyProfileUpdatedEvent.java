package com.callevik.android.events;

/**
 * Posted when a company user profile has been stored anew.
 */
public class CompanyProfileUpdatedEvent {
}
