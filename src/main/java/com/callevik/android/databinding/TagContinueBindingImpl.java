/*
 * Concrete binding for the tag-continue layout. mapBindings sorts the tree into two slots: the
 * root LinearLayout goes in slot 0 by its binding tag, and the text view goes in slot 1 by
 * R.id.tag_tv_continue. The constructor hands slot 1 to the superclass. A dirty-flag word guarded
 * by the instance lock then records whether a rebind is pending.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.png.android.R;

public class TagContinueBindingImpl extends TagContinueBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tag_tv_continue, 1);
    }
    /**
     * The root from slot 0, kept here since the superclass constructor takes no root layout.
     */
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public TagContinueBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // Two slots: the root plus the one text view mapped by ID.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TagContinueBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Cleared because mapBindings has already used the binding tag to place the root in slot
        // 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts the binding as pending, so hasPendingBindings() is true until executeBindings() runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the same lock-guarded flag that hasPendingBindings() and executeBindings() use.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Clearing all bits makes hasPendingBindings() false until invalidateAll() runs again.
                mDirtyFlags = 0L;
        }
    }
}
