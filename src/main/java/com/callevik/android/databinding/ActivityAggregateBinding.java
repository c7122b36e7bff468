/*
 * Data-binding class for the aggregate-filter layout that maps the inflated view tree into the
 * typed view fields its parent binding expects. The static table assigns each layout id a slot in
 * the array that `mapBindings` fills, and the private constructor hands those slots to the parent
 * in a fixed order. There are no bound variables, so the dirty flags only record whether a rebind
 * is pending.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.png.android.R;
import com.callevik.android.filters.TokenAutoCompleteColumnTextView;
import com.callevik.android.filters.TokenAutoCompleteTypeTextView;

public class ActivityAggregateBinding extends FilterBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array from `mapBindings`. Slot 0 is taken by the root
     * view, so the ids fill slots 1 to 13.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        ActivityAggregateBinding.sViewsWithIds.put(R.id.scrollView1, 1);
        ActivityAggregateBinding.sViewsWithIds.put(R.id.containerView, 2);
        ActivityAggregateBinding.sViewsWithIds.put(R.id.groupByContainer, 3);
        ActivityAggregateBinding.sViewsWithIds.put(R.id.groupByTextView, 4);
        ActivityAggregateBinding.sViewsWithIds.put(R.id.search_dialog_rl_status, 5);
        ActivityAggregateBinding.sViewsWithIds.put(R.id.groupByAutoCompleteTextView, 6);
        ActivityAggregateBinding.sViewsWithIds.put(R.id.aggregateColumnContainer, 7);
        ActivityAggregateBinding.sViewsWithIds.put(R.id.aggregateColumnsTextView, 8);
        ActivityAggregateBinding.sViewsWithIds.put(R.id.aggregateColumnsAutoCompleteView, 9);
        ActivityAggregateBinding.sViewsWithIds.put(R.id.aggregationTypeContainer, 10);
        ActivityAggregateBinding.sViewsWithIds.put(R.id.aggregateTypeTextView, 11);
        ActivityAggregateBinding.sViewsWithIds.put(R.id.aggregationTypeAutoCompleteView, 12);
        ActivityAggregateBinding.sViewsWithIds.put(R.id.aggregateButton, 13);
    }

    public ActivityAggregateBinding(final DataBindingComponent bindingComponent, final View root) {
        // The size of 14 covers the root in slot 0 plus the 13 id slots above. Any id added to the
        // table needs a larger size.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, ActivityAggregateBinding.sIncludes, ActivityAggregateBinding.sViewsWithIds));
    }

    private ActivityAggregateBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        // Each slot is cast to the view type the parent expects. If a slot's view in the layout
        // has a different type, this throws ClassCastException.
        super(bindingComponent, root, 0, (Button)array[13], (LinearLayout)array[7], (TokenAutoCompleteColumnTextView)array[9], (TextView)array[8], (TextView)array[11], (TokenAutoCompleteTypeTextView)array[12], (LinearLayout)array[10], (LinearLayout)array[2], (TokenAutoCompleteColumnTextView)array[6], (LinearLayout)array[3], (TextView)array[4], (RelativeLayout)array[0], (ScrollView)array[1], (RelativeLayout)array[5]);
        // Every bit is set until `invalidateAll` narrows the flags to 1, so the binding counts as
        // pending from the start.
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        // Stores this binding as the tag of the root view, so the root can later be looked up as
        // this binding.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A rebind is pending whenever any flag bit is still set.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        // Sets the flags before requestRebind() so the rebind it schedules sees a dirty state.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no variables to push into views, a rebind only clears the pending state.
            this.mDirtyFlags = 0L;
        }
    }
}
