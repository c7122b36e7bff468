/*
 * ListView adapter showing read-only rows of a title and a quantity. Each map value is a HashMap
 * holding "title" and "quantity". The keys are copied in the map's insertion order when the
 * adapter is built, and position i shows the entry for the i-th key.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.png.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class QuantityListAdapter extends BaseAdapter {
    LinkedHashMap itemsMap;
    ArrayList keys;
    Context context;

    public QuantityListAdapter(LinkedHashMap itemsMap, Context context) {
        this.itemsMap = itemsMap;
        Set<String> set = itemsMap.keySet();
        // This is a one-time copy, so keys added to the map later are neither counted nor shown.
        this.keys = new ArrayList<String>(set);
        this.context = context;

    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is exposed; callers must work by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row and inflates the cell layout only when none is supplied.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_quantity_list_cell, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textViewItem);
        EditText editText = (EditText) convertView.findViewById(R.id.editTextQuantity);

        // The quantity is display-only.
        editText.setEnabled(false);
        // Each value must be a HashMap, or this throws ClassCastException; a missing value throws
        // NullPointerException below.
        HashMap currentKey = (HashMap) itemsMap.get(keys.get(position));
        String title = (String) currentKey.get("title");
        textView.setText(title);
        // String.valueOf turns a missing quantity into the text "null" rather than failing.
        String number = String.valueOf(currentKey.get("quantity"));
        editText.setText(number);

        return convertView;
    }
}
