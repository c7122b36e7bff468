/*
 * Marker event with no fields or methods; only its type carries meaning.
 */
package com.callevik.android.events;

public class GroupEvent {
}
