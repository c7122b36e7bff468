/*
 * Single-method listener that hands back a chosen assignee as text.
 */
package com.callevik.android.api;

public interface AssigneeSelectListener {
    void onResult(String text);
}
