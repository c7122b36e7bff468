/*
 * Concrete binding for the submit form layout. mapBindings collects nine views from the root into
 * an array, with index 0 the root and 1 to 8 the ids in viewsWithIds, and the private constructor
 * casts them into the base. Rebind state is one dirty flag: invalidateAll sets it,
 * hasPendingBindings reports it, and executeBindings clears it and applies nothing else.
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

public class ActivitySubmitFormBindingImpl extends ActivitySubmitFormBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    // view ids mapped to their index in the bindings array
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.activitySubmitFormToolbar, 1);
        viewsWithIds.put(R.id.activity_tv_form_update, 2);
        viewsWithIds.put(R.id.button_submit_form, 3);
        viewsWithIds.put(R.id.linkFormImageButton, 4);
        viewsWithIds.put(R.id.button_draft_form, 5);
        viewsWithIds.put(R.id.warningTextView, 6);
        viewsWithIds.put(R.id.scrollView, 7);
        viewsWithIds.put(R.id.formLayout, 8);
    }

    // non-zero while a rebind is pending
    private long dirtyFlags = -1L;

    public ActivitySubmitFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 9 covers the root plus indices 1 to 8 above, so adding an id needs a larger
        // count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    private ActivitySubmitFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not the indices: bindings[5] is the draft
        // ImageButton and bindings[3] the submit Button.
        super(bindingComponent, root, 0, (Toolbar) bindings[1], (TextView) bindings[2], (ImageButton) bindings[5], (Button) bindings[3], (LinearLayout) bindings[8], (ImageButton) bindings[4], (ScrollView) bindings[7], (RelativeLayout) bindings[0], (TextView) bindings[6]);
        // Clears the root's plain tag now that mapBindings has found it; setRootTag then ties the
        // root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0)
                return true;

        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
