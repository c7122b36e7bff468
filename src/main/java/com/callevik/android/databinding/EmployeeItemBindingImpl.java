/*
 * Concrete binding for the employee item layout. mapBindings sorts the views into six slots: slots
 * 1 to 5 are found by ID and slot 0 is the root LinearLayout. The private constructor hands the
 * views to the superclass in its parameter order. The dirty-flag word only tracks whether a rebind
 * is pending.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.png.android.R;

public class EmployeeItemBindingImpl extends EmployeeItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_company_employee, 1);
        sViewsWithIds.put(R.id.user_detail_layout, 2);
        sViewsWithIds.put(R.id.tv_employee_name, 3);
        sViewsWithIds.put(R.id.tv_employee_designation, 4);
        sViewsWithIds.put(R.id.tv_employee_email_id, 5);
    }
    /**
     * Root view from slot 0, kept here because the superclass constructor has no root layout
     * parameter.
     */
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public EmployeeItemBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // Six slots cover the root at slot 0 plus the five views mapped by ID.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EmployeeItemBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slot order differs from parameter order: the designation text is slot 4 but the second
        // argument, and the name text is slot 3 but the fourth.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock matches hasPendingBindings() and executeBindings().
        synchronized(this) {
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
                mDirtyFlags = 0L;
        }
    }
}
