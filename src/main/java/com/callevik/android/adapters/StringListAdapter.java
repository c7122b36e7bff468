/*
 * Rows use the platform's simple_list_item_1 layout, whose single text view ArrayAdapter fills
 * with each string in list order.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Shows a list of strings, one per row. The list view it fills is sized to its rows by the caller.
 */
public class StringListAdapter extends ArrayAdapter<String> {
    public StringListAdapter(ArrayList<String> items, Context context, ListView listView) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
