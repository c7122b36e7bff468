package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.png.android.R;

/**
 * Concrete binding for the action bar layout. Slot 0 is the Toolbar root, and slots 1 to 3 hold
 * the three id-bearing views.
 */
public class ActionBarDashboardBindingImpl extends ActionBarDashboardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the bindings array. Every slot used here must be below the
     * count of 4 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.backBtn, 1);
        sViewsWithIds.put(R.id.conversationWithTxt, 2);
        sViewsWithIds.put(R.id.markAllAsRead, 3);
    }
    private final Toolbar toolbar;

    /**
     * Starts at -1 (all bits set), so the binding reads as pending until executeBindings() clears it. invalidateAll() sets
     * 0x1 right away in the constructor anyway.
     */
    private long mDirtyFlags = -1L;

    public ActionBarDashboardBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // The count 4 covers slot 0 for the root Toolbar plus slots 1 to 3. Raising a slot in
        // sViewsWithIds without raising this count would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActionBarDashboardBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // Clearing the root's tag after the views are mapped keeps the tag from being mistaken for
        // binding data later.
        this.toolbar = (Toolbar) bindings[0];
        this.toolbar.setTag(null);
        // U runs before M so that the root is handled before the first pending flag is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings() return true. The lock pairs with those in hasPendingBindings() and
                // executeBindings(), so a reset and a check on other threads do not interleave.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // Only zero counts as clean. The flag is never partly cleared here, so any set bit
                // means pending.
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Clears every flag bit under the same lock that invalidateAll() uses to set it.
                mDirtyFlags = 0L;
        }
    }
}
