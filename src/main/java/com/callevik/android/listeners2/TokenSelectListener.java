/*
 * Turns picks from an autocomplete dropdown into removable token rows inside a container, and
 * keeps a list of picked strings so duplicates are refused. Each new pick clears the input and
 * builds a row from tab_form_item_quantity, tagged with the matching entry from tags. The row's
 * clear button gets a ClearItemClickListener that shares the same selectedItems list.
 */
package com.callevik.android.listeners2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.png.android.R;
import com.callevik.android.filters.TokenAutoCompleteMultiSelect;
import com.callevik.android.onClicks.ClearItemClickListener;

import java.util.ArrayList;

public class TokenSelectListener implements AdapterView.OnItemClickListener {

    Context context;
    AutoCompleteTextView input;
    LinearLayout container;
    /**
     * items and tags are parallel lists: the tag for items[i] is tags[i].
     */
    ArrayList<String> items;
    ArrayList<String> tags;
    ArrayList<String> selectedItems;

    public TokenSelectListener(Context context, AutoCompleteTextView input, LinearLayout container,
                               ArrayList<String> items, ArrayList<String> tags){
        this.context = context;
        this.input = input;
        this.container = container;
        this.items = items;
        this.tags = tags;
        this.selectedItems = new ArrayList<>();
    }

    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }

    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        if(input instanceof TokenAutoCompleteMultiSelect){
            input.setText(input.getText() + " ");
        }
        input.setText("");
        // position indexes the adapter's current (possibly filtered) list; tags follow items' order.
        final String item = String.valueOf(parent.getItemAtPosition(position));
        // A repeated pick only shows a toast and returns, adding no row.
        if(selectedItems.contains(item)){
            Toast.makeText(context, R.string.already_selected, Toast.LENGTH_SHORT).show();
            return;
        }

        final View customView = View.inflate(context, R.layout.tab_form_item_quantity, null);

        TextView name = (TextView) customView.findViewById(R.id.textViewItem);
        // Example: with items [A, B] and tags [t1, t2], picking B sets the tag to t2. The picked
        // string must be in items, because indexOf otherwise returns -1 and get throws.
        name.setTag(tags.get(items.indexOf(item)));
        name.setText(item);

        ImageButton remove = (ImageButton) customView.findViewById(R.id.buttonClear);
        remove.setOnClickListener(new ClearItemClickListener(container, customView, selectedItems, item));

        // Index 0 puts the newest token at the top of the container.
        container.addView(customView, 0);

        selectedItems.add(item);
    }
}
