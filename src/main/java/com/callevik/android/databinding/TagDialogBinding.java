/*
 * Abstract binding base for a tag dialog with tag, password and confirm-password EditTexts, two
 * SwitchCompat toggles, and OK and cancel buttons in a ScrollView. The constructor passes the
 * binding component, root and local field count to ViewDataBinding and keeps the root
 * RelativeLayout as rootLayout.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class TagDialogBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;

    protected TagDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               Button cancelButton, EditText confirmPasswordEditText, SwitchCompat empOnlySwitch,
                               Button okButton, EditText passWordEditText, SwitchCompat passwordSwitch, RelativeLayout root,
                               ScrollView scrollView1, EditText tag) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = root;
    }

}
