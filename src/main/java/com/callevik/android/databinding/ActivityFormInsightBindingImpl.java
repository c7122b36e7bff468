/*
 * Concrete binding for the form insight layout. The public constructor has mapBindings fill a
 * seven-slot view array from the root, and the private one casts those slots into the base
 * constructor. A single dirty flag tracks rebinds: invalidateAll sets it and schedules one,
 * hasPendingBindings reports it, and executeBindings clears it, which is all a rebind does here.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;

public class ActivityFormInsightBindingImpl extends ActivityFormInsightBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    // view ids mapped to their index in the bindings array
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.activity_form_insight_toolbar, 1);
        viewsWithIds.put(R.id.form_insight_rl_form_header, 2);
        viewsWithIds.put(R.id.activity_form_insight_txt_form_name, 3);
        viewsWithIds.put(R.id.activity_form_tv_last_synced_at, 4);
        viewsWithIds.put(R.id.my_recycler_view, 5);
        viewsWithIds.put(R.id.activity_form_insight_list_view, 6);
    }

    // non-zero while a rebind is pending
    private long dirtyFlags = -1L;

    public ActivityFormInsightBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: index 0 is the root, and 1 to 6 are the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private ActivityFormInsightBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match its id's index, e.g. bindings[6] is the ListView and bindings[1]
        // the Toolbar.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (ListView) bindings[6], (Toolbar) bindings[1], (TextView) bindings[3], (TextView) bindings[4], (RelativeLayout) bindings[2], (RecyclerView) bindings[5]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so its first rebind runs.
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
