/*
 * Concrete binding for the search filter layout, which includes footer_layout. mapBindings fills
 * twelve slots: 0 is the root RelativeLayout, 1 the content layout, 2 the footer's binding, and 3
 * to 11 the ids in viewsWithIds. Each rebind step is mirrored on the footer: invalidateAll
 * invalidates it, hasPendingBindings also asks it, and executeBindings runs it after clearing this
 * binding's flag.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.png.android.R;
import com.callevik.android.filters.TokenAutoCompleteMultiUserTextView;
import com.callevik.android.spinners.CustomSpinner;

public class FormSearchFilterBindingImpl extends FormSearchFilterBinding {

    // the footer layout is included into the view at index 1
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(12);
    // view ids mapped to their index in the bindings array
    private static final SparseIntArray viewsWithIds;

    static {
        // The include sits inside slot 1 and its binding is stored in slot 2. The 12 given to
        // IncludedLayouts is the slot count and matches the count passed to mapBindings.
        includes.setIncludes(1, new String[]{"footer_layout"}, new int[]{2}, new int[]{R.layout.footer_layout});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.form_search_filter_toolbar, 3);
        viewsWithIds.put(R.id.group_members_token_view, 4);
        viewsWithIds.put(R.id.form_search_custom_range, 5);
        viewsWithIds.put(R.id.search_spn_range_option, 6);
        viewsWithIds.put(R.id.filter_date_range_layout, 7);
        viewsWithIds.put(R.id.filter_tv_lbl_start_date, 8);
        viewsWithIds.put(R.id.startDateTextView, 9);
        viewsWithIds.put(R.id.filter_tv_lbl_end_date, 10);
        viewsWithIds.put(R.id.endDateTextView, 11);
    }

    private final RelativeLayout rootLayout;
    private final TagContinueBinding footerBinding;
    // non-zero while a rebind is pending
    private long dirtyFlags = -1L;

    public FormSearchFilterBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    private FormSearchFilterBindingImpl(DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        // bindings[1], the include's parent, becomes contentLayout; slot 2 is left out because it
        // holds a binding, not a view.
        super(bindingComponent, root, 0, (TextView) bindings[11], (LinearLayout) bindings[7], (LinearLayout) bindings[1], (TextView) bindings[10], (TextView) bindings[8], (LinearLayout) bindings[5], (Toolbar) bindings[3], (TokenAutoCompleteMultiUserTextView) bindings[4], (CustomSpinner) bindings[6], (TextView) bindings[9]);
        this.contentLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The cast assumes footer_layout binds to TagContinueBinding.
        this.footerBinding = (TagContinueBinding) bindings[2];
        // Marks the footer as contained, so its rebind requests are routed through this binding.
        setContainedBinding(this.footerBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending even when this flag is 0 if the footer still has work.
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // Footer first, so the pass requested next also rebinds it.
        footerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(footerBinding);
    }

}
