/*
 * Abstract binding type for the dashboard action-bar layout; its one constructor hands the binding
 * component, root view and local field count on to ViewDataBinding.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActionBarDashboardBinding extends ViewDataBinding {

    protected ActionBarDashboardBinding(final Object _bindingComponent, final View _root, final int _localFieldCount
        , final ImageButton backBtn, final TextView conversationWithTxt, final TextView markAllAsRead) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
