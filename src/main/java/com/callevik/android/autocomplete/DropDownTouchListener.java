/*
 * Shows an AutoCompleteTextView's suggestion list on every touch event it receives, not only on
 * taps.
 */
package com.callevik.android.autocomplete;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

public class DropDownTouchListener implements View.OnTouchListener {
    AutoCompleteTextView autoComplete;


    public DropDownTouchListener(AutoCompleteTextView view) {
        this.autoComplete = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        autoComplete.showDropDown();
        // Returning false leaves the event unconsumed, so the view still runs its own touch
        // handling.
        return false;
    }
}
