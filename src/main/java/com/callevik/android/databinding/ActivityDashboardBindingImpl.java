/*
 * Concrete binding for the dashboard activity layout, which holds an included action-bar layout.
 * The public constructor has mapBindings sort the view tree into 15 slots using the static include
 * and ID tables, and the private constructor casts those slots into the superclass fields.
 * Invalidation, the pending check and execution each act on this binding's own flags first and
 * then on the nested action-bar binding.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class ActivityDashboardBindingImpl extends ActivityDashboardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // The view in slot 1 holds one include, action_bar_dashboard, whose binding goes into slot
        // 2.
        sIncludes.setIncludes(
            1, new String[]{"action_bar_dashboard"},
            new int[]{2}, new int[]{com.png.android.R.layout.action_bar_dashboard});
        sViewsWithIds = new SparseIntArray();
        // Views mapped by ID fill slots 3 to 14; for example, R.id.appbar lands in slot 3 and
        // becomes the AppBarLayout argument.
        sViewsWithIds.put(com.png.android.R.id.appbar, 3);
        sViewsWithIds.put(com.png.android.R.id.search_view, 4);
        sViewsWithIds.put(com.png.android.R.id.update_dialog, 5);
        sViewsWithIds.put(com.png.android.R.id.update_image, 6);
        sViewsWithIds.put(com.png.android.R.id.tvUpdateAvailable, 7);
        sViewsWithIds.put(com.png.android.R.id.tvUpdateAvailableMessage, 8);
        sViewsWithIds.put(com.png.android.R.id.btnLater, 9);
        sViewsWithIds.put(com.png.android.R.id.btnUpdate, 10);
        sViewsWithIds.put(com.png.android.R.id.downloading_progress_bar, 11);
        sViewsWithIds.put(com.png.android.R.id.tvUpdateProgress, 12);
        sViewsWithIds.put(com.png.android.R.id.fragmentHost, 13);
        sViewsWithIds.put(com.png.android.R.id.navigationView, 14);
    }

    /**
     * Fully set at start, so hasPendingBindings() is true before the constructor's invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityDashboardBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityDashboardBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count is 1. The public fragmentHost field gets slot 1, the view that holds
        // the include, while the view with ID fragmentHost, slot 13, is passed as
        // fragmentHostFrame.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.FrameLayout) bindings[13]
            , (com.aurelhubert.ahbottomnavigation.AHBottomNavigation) bindings[14]
            , (RelativeLayout) bindings[0]
            , (MaterialSearchView) bindings[4]
            , (FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[6]
            , (ActionBarDashboardBinding) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.fragmentHost.setTag(null);
        // Registers actionBar as a binding contained in this one.
        setContainedBinding(actionBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses 0x2 rather than the 0x1 the other bindings use; hasPendingBindings() only
                // tests for non-zero, so either bit marks this binding pending.
                mDirtyFlags = 0x2L;
        }
        // Marks the nested binding pending too, before the superclass is asked to schedule a
        // rebind.
        actionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
        }
        // Runs the nested binding's pending work after this binding's own flags are cleared.
        executeBindingsOn(actionBar);
    }
}
