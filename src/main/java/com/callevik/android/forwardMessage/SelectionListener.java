/*
 * A single callback, fired when sending has finished.
 */
package com.callevik.android.forwardMessage;

public interface SelectionListener {
    void onSendComplete();
}
