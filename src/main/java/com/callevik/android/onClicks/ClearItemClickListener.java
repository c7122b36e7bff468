/*
 * Click handler that changes the caller's layout and key list in place: one click detaches the
 * item's row and drops its key, so both must be the very objects the field holds.
 */
package com.callevik.android.onClicks;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Removes one picked item row from an item-quantity field, and its key from the picked keys.
 */
public class ClearItemClickListener implements View.OnClickListener {
    private final LinearLayout itemsLayout;
    private final View itemLayout;
    private final ArrayList<String> keys;
    private final String itemKey;

    public ClearItemClickListener(LinearLayout itemsLayout, View itemLayout, ArrayList<String> keys, String itemKey) {
        this.itemsLayout = itemsLayout;
        this.itemLayout = itemLayout;
        this.keys = keys;
        this.itemKey = itemKey;
    }

    @Override
    public void onClick(View v) {
        itemsLayout.removeView(itemLayout);
        // Uses the String overload of remove, which drops only the first equal entry; a key added
        // twice keeps one copy. A repeat click changes nothing, since removeView ignores a view
        // that is not a child and remove finds no key.
        keys.remove(itemKey);
    }
}
