/*
 * Declares the binding type for a filter screen layout. A subclass passes every view of the layout
 * to the constructor, which hands the binding component, root view and local field count to
 * ViewDataBinding. Of those views, only the filter layout is kept, exposed as rootLayout.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.callevik.android.filters.TokenAutoCompleteColumnTextView;
import com.callevik.android.filters.TokenAutoCompleteTypeTextView;

public abstract class FilterBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;

    protected FilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            Button applyButton, LinearLayout filterHeaderLayout,
                            TokenAutoCompleteColumnTextView columnFilterText, TextView labelText, TextView valueText, TokenAutoCompleteTypeTextView typeFilterText,
                            LinearLayout typeLayout, LinearLayout columnLayout, TokenAutoCompleteColumnTextView columnSecondColumnFilterText,
                            LinearLayout columnSecondColumnLayout, TextView emptyText, RelativeLayout filterLayout, ScrollView scrollView,
                            RelativeLayout bottomLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        // The RelativeLayout passed in the filterLayout position becomes rootLayout, so callers
        // reach the filter screen's container through this one field.
        this.rootLayout = filterLayout;
    }
}
