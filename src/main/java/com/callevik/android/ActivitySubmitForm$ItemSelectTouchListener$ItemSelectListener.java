package com.callevik.android;

import com.callevik.android.listeners.FieldSelectionListener;

import java.util.ArrayList;

/**
 * Applies the keys returned from a multi-select item dialog to the token view.
 */
class ActivitySubmitForm$ItemSelectTouchListener$ItemSelectListener implements FieldSelectionListener {
    final ActivitySubmitForm$ItemSelectTouchListener selectTouchListener;

    ActivitySubmitForm$ItemSelectTouchListener$ItemSelectListener(ActivitySubmitForm$ItemSelectTouchListener selectTouchListener) {
        this.selectTouchListener = selectTouchListener;
    }


    @Override
    public void onSelected(ArrayList itemKeys) {
        this.selectTouchListener.select.clear();

        // Keys are treated as strings; any other element type would fail the cast.
        for (String s : (ArrayList<String>) itemKeys) {
            this.selectTouchListener.select.addObject(s);
        }


        // The save is posted to the UI thread without delay, after the tokens are added.
        ApplicationFile.getInstance().runOnUiThread(new ActivitySubmitForm$ItemSelectTouchListener$ItemSelectListener$RefreshRunnable(this));
    }
}
