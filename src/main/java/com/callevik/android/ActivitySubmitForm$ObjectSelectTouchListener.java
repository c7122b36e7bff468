package com.callevik.android;

import android.view.MotionEvent;
import android.view.View;

import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.filters.TokenAutoCompleteMultiSelect;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;

/**
 * Touch handler for a single-choice object field that opens the option dialog on finger lift.
 */
class ActivitySubmitForm$ObjectSelectTouchListener implements View.OnTouchListener {
    final ArrayList items;
    final TokenAutoCompleteMultiSelect select;
    final ActivitySubmitForm form;
    final ModelSchemaProperty property;

    ActivitySubmitForm$ObjectSelectTouchListener(ActivitySubmitForm activitySubmitForm, ArrayList items, TokenAutoCompleteMultiSelect select, ModelSchemaProperty property) {
        this.form = activitySubmitForm;
        this.items = items;
        this.select = select;
        this.property = property;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false for other actions leaves normal touch handling to the view.
        if (motionEvent.getAction() != MotionEvent.ACTION_UP)
            return false;

        SelectionFragment.showSimpleDialogWithOptions(this.items, "Select Item", "",
                true,
                new ActivitySubmitForm$ObjectSelectTouchListener$ObjectSelectListener(this), true);
        return true;
    }
}
