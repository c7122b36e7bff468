/*
 * View callback that is handed the new name string when it changes.
 */
package com.callevik.android.listeners;

public interface HomeView {

    void onNameChanged(String name);
}
