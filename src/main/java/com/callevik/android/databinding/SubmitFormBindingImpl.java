/*
 * Binds the form submission layout, which has no data bound into it. The constructor has
 * mapBindings place each view in its slot, passes them by position to the superclass, clears the
 * root's tag and marks the binding dirty. invalidateAll sets a flag and requests a rebind, and
 * executeBindings only clears that flag, so a rebind writes nothing to the views.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.png.android.R;

public class SubmitFormBindingImpl extends SubmitFormBinding {

    /**
     * No included layouts are declared, so mapBindings is given null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activitySubmitFormToolbar, 1);
        sViewsWithIds.put(R.id.activity_tv_form_update, 2);
        sViewsWithIds.put(R.id.button_submit_form, 3);
        sViewsWithIds.put(R.id.linkFormImageButton, 4);
        sViewsWithIds.put(R.id.button_draft_form, 5);
        sViewsWithIds.put(R.id.warningTextView, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.formLayout, 8);
    }
    /**
     * Starting at -1 makes hasPendingBindings return true until the first pass clears the flags.
     */
    private long mDirtyFlags = -1L;

    public SubmitFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 is the slot array size: the root at slot 0 plus the eight id slots 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SubmitFormBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Slots are reordered to match the superclass parameters; for example, slot 5, the draft
        // button, comes third, before slot 3, the submit button.
        super(_bindingComponent, _root, 0, (Toolbar) _bindings[1], (TextView) _bindings[2],
                (ImageButton) _bindings[5], (Button) _bindings[3], (LinearLayout) _bindings[8],
                (ImageButton) _bindings[4], (ScrollView) _bindings[7], (RelativeLayout) _bindings[0],
                (TextView) _bindings[6]);
        // rootLayout is the inherited field, set by the superclass from slot 0, so it must be
        // assigned before this line runs.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        // Sets the flags and requests a pass; the pass only clears them, since no data is bound.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks pending work; 1 is simply nonzero.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, the pass only clears the flags, so hasPendingBindings turns
            // false.
            mDirtyFlags = 0;
        }
    }
}
