/*
 * Abstract binding base for the submit form screen, covering a toolbar, update and warning texts,
 * draft, link and submit buttons, a ScrollView and a form LinearLayout. The constructor passes the
 * binding component, root and local field count to ViewDataBinding and keeps the root
 * RelativeLayout as rootLayout.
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

public abstract class ActivitySubmitFormBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;

    protected ActivitySubmitFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Toolbar activitySubmitFormToolbar, TextView activityTvFormUpdate, ImageButton buttonDraftForm,
                                        Button buttonSubmitForm, LinearLayout formLayout, ImageButton linkFormImageButton,
                                        ScrollView scrollView, RelativeLayout root, TextView warningTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = root;
    }

}
