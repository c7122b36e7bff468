/*
 * Abstract binding for the employee list item layout; its constructor takes the item's views and
 * passes the binding component, root and local field count on to ViewDataBinding.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EmployeeItemBinding extends ViewDataBinding {

    protected EmployeeItemBinding(final Object _bindingComponent, final View _root, final int _localFieldCount
        , final ImageView ivCompanyEmployee, final TextView tvEmployeeDesignation
        , final TextView tvEmployeeEmailId, final TextView tvEmployeeName
        , final LinearLayout userDetailLayout) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
