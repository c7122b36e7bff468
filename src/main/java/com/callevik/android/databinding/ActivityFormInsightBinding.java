/*
 * Abstract binding base for the form insight screen (toolbar, form name and last-synced texts,
 * header layout, RecyclerView, ListView). A subclass supplies the located views, and the
 * constructor passes the binding component, root and local field count to ViewDataBinding. It
 * keeps the root RelativeLayout as rootLayout.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityFormInsightBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;

    protected ActivityFormInsightBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout root, ListView activityFormInsightListView, Toolbar activityFormInsightToolbar,
                                         TextView activityFormInsightTxtFormName, TextView activityFormTvLastSyncedAt,
                                         RelativeLayout formInsightRlFormHeader, RecyclerView myRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = root;
    }

}
