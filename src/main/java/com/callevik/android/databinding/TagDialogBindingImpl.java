/*
 * Concrete binding for the tag dialog layout: mapBindings fills nine slots, the root at 0 and the
 * ids in viewsWithIds at 1 to 8, and the private constructor casts them into the base. One dirty
 * flag tracks rebinds, set by invalidateAll, read by hasPendingBindings and cleared by
 * executeBindings.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.png.android.R;

public class TagDialogBindingImpl extends TagDialogBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    // view ids mapped to their index in the bindings array
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.scrollView1, 1);
        // Slot 2, id tagEditText, becomes the base's tag parameter.
        viewsWithIds.put(R.id.tagEditText, 2);
        viewsWithIds.put(R.id.passwordSwitch, 3);
        viewsWithIds.put(R.id.empOnlySwitch, 4);
        viewsWithIds.put(R.id.passWordEditText, 5);
        viewsWithIds.put(R.id.confirmPasswordEditText, 6);
        viewsWithIds.put(R.id.cancelButton, 7);
        viewsWithIds.put(R.id.okButton, 8);
    }

    // non-zero while a rebind is pending
    private long dirtyFlags = -1L;

    public TagDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root plus indices 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    private TagDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base parameter order: cancelButton is bindings[7], okButton is
        // bindings[8], and the two SwitchCompat toggles are bindings[4] and bindings[3].
        super(bindingComponent, root, 0, (android.widget.Button) bindings[7], (android.widget.EditText) bindings[6], (androidx.appcompat.widget.SwitchCompat) bindings[4], (android.widget.Button) bindings[8], (android.widget.EditText) bindings[5], (androidx.appcompat.widget.SwitchCompat) bindings[3], (android.widget.RelativeLayout) bindings[0], (android.widget.ScrollView) bindings[1], (android.widget.EditText) bindings[2]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts dirty, scheduling the first rebind.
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
            // Clearing the flag is the entire rebind for this layout.
            this.dirtyFlags = 0;
        }
    }

}
