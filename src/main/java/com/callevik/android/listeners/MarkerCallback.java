/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.callevik.android.listeners;

public interface MarkerCallback {
}
