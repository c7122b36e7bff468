/*
 * Binds the chart sharing layout, which has no data bound into it. The constructor has mapBindings
 * place each view with an id in its slot, passes them to the superclass, clears the root's tag and
 * marks the binding dirty. invalidateAll sets a flag that executeBindings only clears, so a rebind
 * pass writes nothing to the views.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.png.android.R;

public class ShareChartBindingImpl extends ShareChartBinding {

    /**
     * No included layouts are declared, so mapBindings is given null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_share_chart_toolbar, 1);
        sViewsWithIds.put(R.id.share_chart_layout, 2);
        sViewsWithIds.put(R.id.share_chart_query_name, 3);
        sViewsWithIds.put(R.id.chart_image, 4);
        sViewsWithIds.put(R.id.share_chart_save, 5);
        sViewsWithIds.put(R.id.share_chart_share, 6);
    }
    /**
     * The LinearLayout at slot 0, held privately so its tag can be cleared.
     */
    private final LinearLayout rootLayout;
    /**
     * Starting at -1 makes hasPendingBindings return true until the first pass clears the flags.
     */
    private long mDirtyFlags = -1L;

    public ShareChartBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the slot array size: the root at slot 0 plus the six id slots 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ShareChartBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Slots are passed by position, so slot 4, the chart image, comes second to match the
        // superclass parameter order.
        super(_bindingComponent, _root, 0, (Toolbar) _bindings[1], (ImageView) _bindings[4],
                (LinearLayout) _bindings[2], (EditText) _bindings[3], (TextView) _bindings[5],
                (TextView) _bindings[6]);
        this.rootLayout = (LinearLayout) _bindings[0];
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
