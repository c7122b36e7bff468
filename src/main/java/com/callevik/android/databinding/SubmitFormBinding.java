/*
 * Declares the binding type for the form submission screen. The constructor accepts the toolbar,
 * buttons, scroll view and other views of the layout, hands the binding component, root view and
 * local field count to ViewDataBinding, and keeps only the page container as rootLayout.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class SubmitFormBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;

    protected SubmitFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                Toolbar activitySubmitFormToolbar, TextView activityTvFormUpdate, ImageButton buttonDraftForm,
                                Button buttonSubmitForm, LinearLayout formLayout, ImageButton linkFormImageButton, ScrollView scrollView,
                                RelativeLayout submitFormPage, TextView warningTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        // The RelativeLayout passed as submitFormPage becomes rootLayout; the subclass supplies
        // the view from slot 0.
        this.rootLayout = submitFormPage;
    }
}
