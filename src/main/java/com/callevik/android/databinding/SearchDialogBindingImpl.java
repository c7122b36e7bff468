/*
 * Concrete binding for the search dialog layout. The public constructor has mapBindings collect 34
 * slots from the root, with index 0 the root RelativeLayout and 1 to 33 the ids in viewsWithIds.
 * The private constructor casts each slot into the matching base parameter. Rebinds are tracked by
 * one dirty flag, set by invalidateAll, read by hasPendingBindings and cleared by executeBindings,
 * which binds nothing else.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.png.android.R;
import com.callevik.android.filters.TokenAutoCompleteFormTextView;
import com.callevik.android.filters.TokenAutoCompleteTypeTextView;
import com.callevik.android.filters.TokenAutoCompleteUserTextView;
import com.callevik.android.spinners.CustomSpinner;

public class SearchDialogBindingImpl extends SearchDialogBinding {

    /**
     * No include tags, so null.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    // view ids mapped to their index in the bindings array
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.scrollView1, 1);
        viewsWithIds.put(R.id.errorMsgTextView, 2);
        viewsWithIds.put(R.id.searchTextView, 3);
        // Index 4, the searchEditText view, is passed to the base's groupName EditText parameter.
        viewsWithIds.put(R.id.searchEditText, 4);
        viewsWithIds.put(R.id.statusContainer, 5);
        viewsWithIds.put(R.id.search_dialog_tv_status, 6);
        viewsWithIds.put(R.id.search_dialog_rl_status, 7);
        viewsWithIds.put(R.id.search_dialog_tc_status, 8);
        viewsWithIds.put(R.id.search_dialog_advanced_search_layout, 9);
        viewsWithIds.put(R.id.typeTextView, 10);
        viewsWithIds.put(R.id.search_dialog_rl_chat_type, 11);
        viewsWithIds.put(R.id.typeTokenAutoCompleteTextView, 12);
        viewsWithIds.put(R.id.formNameTextView, 13);
        viewsWithIds.put(R.id.search_dialog_rl_forms, 14);
        viewsWithIds.put(R.id.formTokenAutoCompleteTextView, 15);
        viewsWithIds.put(R.id.search_dialog_layout_select_form_filters, 16);
        viewsWithIds.put(R.id.search_dialog_spn_form_fields, 17);
        viewsWithIds.put(R.id.search_dialog_tv_form_fields, 18);
        viewsWithIds.put(R.id.search_dialog_form_fields_layout, 19);
        viewsWithIds.put(R.id.search_dialog_custom_range, 20);
        viewsWithIds.put(R.id.search_dialog_spn_range_option, 21);
        viewsWithIds.put(R.id.search_dialog_tv_lbl_start_date, 22);
        viewsWithIds.put(R.id.startDateTextView, 23);
        viewsWithIds.put(R.id.search_dialog_tv_lbl_end_date, 24);
        viewsWithIds.put(R.id.endDateTextView, 25);
        viewsWithIds.put(R.id.search_dialog_tv_priority, 26);
        viewsWithIds.put(R.id.search_dialog_rl_priority, 27);
        viewsWithIds.put(R.id.search_dialog_tc_priority, 28);
        viewsWithIds.put(R.id.userNameTextView, 29);
        viewsWithIds.put(R.id.search_dialog_rl_group_members, 30);
        viewsWithIds.put(R.id.userNameTokenAutoCompleteTextView, 31);
        viewsWithIds.put(R.id.search_dialog_tv_search_options, 32);
        viewsWithIds.put(R.id.filterButton, 33);
    }

    // non-zero while a rebind is pending
    private long dirtyFlags = -1L;

    public SearchDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 34 is the root plus the 33 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, includes, viewsWithIds));
    }

    private SearchDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the base's parameter order, not by index: the first is bindings[25],
        // endDateTextView, and the last is bindings[31], the user token view. Slots 8, 12 and 28
        // are all cast to TokenAutoCompleteTypeTextView, for status, type and priority.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[25], (android.widget.TextView) bindings[2], (android.widget.Button) bindings[33], (android.widget.TextView) bindings[13], (TokenAutoCompleteFormTextView) bindings[15], (android.widget.RelativeLayout) bindings[0], (android.widget.ScrollView) bindings[1], (android.widget.LinearLayout) bindings[9], (android.widget.LinearLayout) bindings[20], (android.widget.LinearLayout) bindings[19], (android.widget.RelativeLayout) bindings[16], (android.widget.RelativeLayout) bindings[11], (android.widget.RelativeLayout) bindings[14], (android.widget.RelativeLayout) bindings[30], (android.widget.RelativeLayout) bindings[27], (android.widget.RelativeLayout) bindings[7], (CustomSpinner) bindings[17], (CustomSpinner) bindings[21], (TokenAutoCompleteTypeTextView) bindings[28], (TokenAutoCompleteTypeTextView) bindings[8], (android.widget.Button) bindings[18], (android.widget.TextView) bindings[24], (android.widget.TextView) bindings[22], (android.widget.TextView) bindings[26], (android.widget.Button) bindings[32], (android.widget.TextView) bindings[6], (android.widget.EditText) bindings[4], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[23], (android.widget.LinearLayout) bindings[5], (android.widget.TextView) bindings[10], (TokenAutoCompleteTypeTextView) bindings[12], (android.widget.TextView) bindings[29], (TokenAutoCompleteUserTextView) bindings[31]);
        // Drops the root's plain tag; setRootTag next attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty so a first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only the local flag counts; this layout has no contained bindings to consult.
            if (this.dirtyFlags != 0)
                return true;

        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 marks pending; the exact bit does not matter because only zero versus non-zero
            // is tested.
            this.dirtyFlags = 0x1L;
        }
        // requestRebind is called outside the lock, after the flag is set, so the pass it
        // schedules sees the dirty state.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting to 0 makes hasPendingBindings false until the next invalidateAll.
            this.dirtyFlags = 0;
        }
    }

}
