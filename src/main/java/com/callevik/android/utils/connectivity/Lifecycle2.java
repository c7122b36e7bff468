/*
 * Two-call contract for starting and stopping a component's work.
 */
package com.callevik.android.utils.connectivity;

public interface Lifecycle2 {
    void start();
    void stop();
}
