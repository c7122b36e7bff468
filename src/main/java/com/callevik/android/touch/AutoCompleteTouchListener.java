package com.callevik.android.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Opens the suggestion list of an auto-complete field when it is touched, so all options show
 * before anything is typed.
 */
public class AutoCompleteTouchListener implements View.OnTouchListener {
    private final AutoCompleteTextView autoCompleteTextView;

    public AutoCompleteTouchListener(AutoCompleteTextView autoCompleteTextView) {
        this.autoCompleteTextView = autoCompleteTextView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && autoCompleteTextView.getAdapter() != null) {
            autoCompleteTextView.showDropDown();
        }
        return false;
    }
}
