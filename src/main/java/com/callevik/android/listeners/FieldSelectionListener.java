/*
 * Receives a raw, untyped ArrayList of fields once they have loaded.
 */
package com.callevik.android.listeners;

import java.util.ArrayList;

public interface FieldSelectionListener {
    void onItemsLoaded(ArrayList fields);
}
