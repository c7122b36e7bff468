/*
 * Abstract binding base for the form search filter screen: a toolbar, a group-members token view,
 * a range CustomSpinner, a custom range layout, and start and end date texts with labels. The
 * constructor passes the binding component, root and local field count to ViewDataBinding. It
 * exposes seven of the views as public final fields for callers.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.callevik.android.filters.TokenAutoCompleteMultiUserTextView;
import com.callevik.android.spinners.CustomSpinner;

public abstract class FormSearchFilterBinding extends ViewDataBinding {

    public final TextView endDateTextView;

    public final LinearLayout dateRangeLayout;

    public final LinearLayout contentLayout;

    public final Toolbar toolbar;

    public final TokenAutoCompleteMultiUserTextView groupMembersView;

    public final CustomSpinner rangeSpinner;

    public final TextView startDateTextView;

    protected FormSearchFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      TextView endDateTextView, LinearLayout dateRangeLayout, LinearLayout contentLayout,
                                      TextView filterTvLblEndDate, TextView filterTvLblStartDate, LinearLayout formSearchCustomRange,
                                      Toolbar formSearchFilterToolbar, TokenAutoCompleteMultiUserTextView groupMembersTokenView,
                                      CustomSpinner searchSpnRangeOption, TextView startDateTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.endDateTextView = endDateTextView;
        this.dateRangeLayout = dateRangeLayout;
        this.contentLayout = contentLayout;
        // Three fields are renamed from their parameters: the toolbar, the group members token
        // view and the range option spinner become toolbar, groupMembersView and rangeSpinner.
        this.toolbar = formSearchFilterToolbar;
        this.groupMembersView = groupMembersTokenView;
        this.rangeSpinner = searchSpnRangeOption;
        this.startDateTextView = startDateTextView;
    }

}
