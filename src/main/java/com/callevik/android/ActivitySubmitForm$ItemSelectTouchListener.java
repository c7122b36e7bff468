package com.callevik.android;

import android.view.MotionEvent;
import android.view.View;

import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.filters.TokenAutoCompleteMultiSelect;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;

/**
 * Touch handler for a multi-select item field that opens the selection dialog on finger lift.
 */
class ActivitySubmitForm$ItemSelectTouchListener implements View.OnTouchListener {
    final ArrayList items;
    final TokenAutoCompleteMultiSelect select;
    final ActivitySubmitForm form;
    final ModelSchemaProperty property;

    ActivitySubmitForm$ItemSelectTouchListener(ActivitySubmitForm activitySubmitForm, ArrayList items, TokenAutoCompleteMultiSelect select, ModelSchemaProperty property) {
        this.form = activitySubmitForm;
        this.items = items;
        this.select = select;
        this.property = property;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only finger lift opens the dialog; other events fall through to the view.
        if (motionEvent.getAction() != MotionEvent.ACTION_UP)
            return false;

        // The dialog gets a shallow copy of the current tokens, so cancelling leaves the field
        // unchanged.
        SelectionFragment.showSelectionDialog(this.items,
                (ArrayList<Object>) ((ArrayList) this.select.getObjects()).clone(),
                "Select Items",
                "",
                true,
                new ActivitySubmitForm$ItemSelectTouchListener$ItemSelectListener(this));
        return true;
    }
}
