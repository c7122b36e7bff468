/*
 * Binds the user list layout, which has no data bound into it. The constructor has mapBindings
 * place each view in its slot, passes them to the superclass, keeps the root RelativeLayout to
 * clear its tag and marks the binding dirty. invalidateAll sets a flag that executeBindings only
 * clears.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.png.android.R;

public class UserListBindingImpl extends UserListBinding {

    /**
     * No included layouts are declared, so mapBindings is given null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_container, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.user_search_view, 3);
        sViewsWithIds.put(R.id.list, 4);
    }
    /**
     * The RelativeLayout at slot 0, held privately so its tag can be cleared.
     */
    private final RelativeLayout rootLayout;
    /**
     * Starting at -1 makes hasPendingBindings return true until the first pass clears the flags.
     */
    private long mDirtyFlags = -1L;

    public UserListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 is the slot array size: the root at slot 0 plus the four id slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private UserListBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Slot 4, the list, comes first to match the superclass parameter order, and slot 1 fills
        // the toolbar container parameter.
        super(_bindingComponent, _root, 0, (ListView) _bindings[4], (Toolbar) _bindings[2], (FrameLayout) _bindings[1],
                (MaterialSearchView) _bindings[3]);
        this.rootLayout = (RelativeLayout) _bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(_root);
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
