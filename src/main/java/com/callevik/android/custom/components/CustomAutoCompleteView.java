package com.callevik.android.custom.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public  class CustomAutoCompleteView extends AutoCompleteTextView {

    public CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // start filtering as soon as any text has been entered
    @Override
    public boolean enoughToFilter() {
        // Whitespace counts, so a single space is enough to start filtering.
        return getText().toString().length() > 0;
    }

}
