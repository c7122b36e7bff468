/*
 * Concrete binding for the filter-form activity layout, with no data variables or includes. The
 * public constructor has mapBindings sort the view tree into 23 slots: slots 2 to 22 come from the
 * ID table and slots 0 and 1 from binding tags. The private constructor casts each slot to the
 * type its superclass parameter expects. After that, one dirty-flag word records whether a rebind
 * is pending; invalidateAll() sets it and executeBindings() clears it, with nothing else to bind.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.png.android.R;

public class ActivityFilterFormBindingImpl extends ActivityFilterFormBinding {

    /**
     * Null because no layouts are included in this one.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view ID to its slot in the bindings array; for example, R.id.sort_up_down goes to
     * slot 3, which the constructor passes as sortUpDownIcon.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.sort_up_down, 3);
        sViewsWithIds.put(R.id.verticalLine1, 4);
        sViewsWithIds.put(R.id.sortImage, 5);
        sViewsWithIds.put(R.id.sortByTextView, 6);
        sViewsWithIds.put(R.id.verticalLine2, 7);
        sViewsWithIds.put(R.id.text_view_sort_by_item, 8);
        sViewsWithIds.put(R.id.horizontalLine1, 9);
        sViewsWithIds.put(R.id.filter_form_recycler_view, 10);
        sViewsWithIds.put(R.id.filter_form_view_pager, 11);
        sViewsWithIds.put(R.id.form_filtering_hamburger_menu, 12);
        sViewsWithIds.put(R.id.formNameLinearLayout, 13);
        sViewsWithIds.put(R.id.Formname, 14);
        sViewsWithIds.put(R.id.text_view_form_name, 15);
        sViewsWithIds.put(R.id.field_names_to_displayed, 16);
        sViewsWithIds.put(R.id.selected_fields_recycler_view, 17);
        sViewsWithIds.put(R.id.status_spinner_linear_layout, 18);
        sViewsWithIds.put(R.id.StatusesToDisplayed, 19);
        sViewsWithIds.put(R.id.selected_statuses_recycler_view, 20);
        sViewsWithIds.put(R.id.start_date, 21);
        sViewsWithIds.put(R.id.end_date, 22);
    }

    /**
     * Starts at -1 so the binding reads as pending from the outset; the constructor's
     * invalidateAll() then narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityFilterFormBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // 23 is the slot count, one more than the highest index, 22, in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityFilterFormBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count is 0, so no local fields are tracked. Arguments must follow the
        // superclass parameter order, not slot order; slot 0, the DrawerLayout root, is the third
        // argument.
        super(bindingComponent, root, 0
            , (TextView) bindings[14]
            , (TextView) bindings[19]
            , (DrawerLayout) bindings[0]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.viewpager.widget.ViewPager) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (View) bindings[9]
            , (NavigationView) bindings[1]
            , (RecyclerView) bindings[17]
            , (RecyclerView) bindings[20]
            , (TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (ImageView) bindings[3]
            , (TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[18]
            , (TextView) bindings[15]
            , (TextView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (View) bindings[4]
            , (View) bindings[7]
            );
        // Slots 0 and 1 were located by their binding tags, so those tags are cleared now that the
        // views are mapped.
        this.drawerLayout.setTag(null);
        this.navigationView.setTag(null);
        // Tags the root with this binding so DataBindingUtil can find the binding from the root
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set under the same lock that hasPendingBindings() and executeBindings() take.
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
                // Clearing all bits makes hasPendingBindings() false until the next invalidateAll().
                mDirtyFlags = 0L;
        }
    }
}
