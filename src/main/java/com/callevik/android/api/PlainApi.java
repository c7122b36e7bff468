/*
 * Empty interface with no endpoints; a service created from it has no methods to call.
 */
package com.callevik.android.api;

public interface PlainApi {
}
