/*
 * Asks the implementer to bind a raw map of fields into a LinearLayout.
 */
package com.callevik.android.listeners;

import android.widget.LinearLayout;

import java.util.HashMap;

public interface SelectionCallback {
    void bindFields(HashMap mapFields, LinearLayout parentView);
}
