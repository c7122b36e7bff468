/*
 * Single-hook callback that receives an SPResult with no split between success and error.
 */
package com.callevik.android.api;

import com.callevik.android.Jackson.SPResult;

public interface ResponseCallback {
    void execute(SPResult data);
}
