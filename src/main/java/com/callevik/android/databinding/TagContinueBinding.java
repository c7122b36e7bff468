/*
 * Abstract binding for the tag-continue layout that keeps its one TextView as a public final field
 * after passing the bookkeeping values to ViewDataBinding.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TagContinueBinding extends ViewDataBinding {

    public final TextView tagContinueTxt;

    protected TagContinueBinding(final Object _bindingComponent, final View _root, final int _localFieldCount
        , final TextView tagContinueTxt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tagContinueTxt = tagContinueTxt;
    }

}
