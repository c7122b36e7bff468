/*
 * Empty class with no fields or methods; only its type is usable.
 */
package com.callevik.android.events;

public class PlaceholderEta {
}
