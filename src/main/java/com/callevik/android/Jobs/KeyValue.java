/*
 * Holds one string key paired with one string value.
 */
package com.callevik.android.Jobs;

class KeyValue {
	public String key, value;
}
