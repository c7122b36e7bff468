/*
 * Binds the tag entry layout, which has an included footer layout with its own binding. The
 * constructor has mapBindings build the views and the footer binding, hands them to the superclass
 * and registers the footer as a contained binding. Each later call then covers both levels:
 * pending checks ask the footer too, invalidateAll invalidates the footer, and a rebind pass runs
 * the footer's bindings. No data is bound into this layout's own views.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.png.android.R;

public class TagBindingImpl extends TagBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The include table has 13 entries to match the 13 slots; entry 0 says the root holds an
        // include of footer_layout, whose binding goes in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[] {"footer_layout"},
                new int[] {1}, new int[] {R.layout.footer_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tag_toolbar, 2);
        sViewsWithIds.put(R.id.auto_fill_layout, 3);
        sViewsWithIds.put(R.id.tag_header_name, 4);
        sViewsWithIds.put(R.id.tag_ll_tagName, 5);
        sViewsWithIds.put(R.id.tag_et_tag_name, 6);
        sViewsWithIds.put(R.id.tag_tag_qr_scanner, 7);
        sViewsWithIds.put(R.id.tag_ll_tagPassword, 8);
        sViewsWithIds.put(R.id.view_input_layout_password, 9);
        sViewsWithIds.put(R.id.tag_et_tag_password, 10);
        sViewsWithIds.put(R.id.tag_ll_tag_success_message, 11);
        sViewsWithIds.put(R.id.tag_tv_success_message, 12);
    }
    private long mDirtyFlags = -1L;

    public TagBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 is the slot array size: the root at slot 0, the footer binding at slot 1 and the id
        // slots 2 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private TagBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // A local field count of 1 is passed where the other bindings here pass 0; slot 1 is cast
        // to TagContinueBinding because mapBindings stores the include's binding there, not its
        // root view.
        super(_bindingComponent, _root, 1, (LinearLayout) _bindings[0], (LinearLayout) _bindings[3],
                (TagContinueBinding) _bindings[1], (EditText) _bindings[6], (AppCompatEditText) _bindings[10],
                (TextView) _bindings[4], (LinearLayout) _bindings[5], (LinearLayout) _bindings[8],
                (LinearLayout) _bindings[11], (ImageView) _bindings[7], (Toolbar) _bindings[2],
                (TextView) _bindings[12], (TextInputLayout) _bindings[9]);
        this.rootLayout.setTag(null);
        // Registers the footer as a binding contained in this one, which the calls below rely on
        // when they reach the footer.
        setContainedBinding(this.footerLayout);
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
        // A pending footer counts as pending here, so a caller that checks only this binding still
        // sees footer work.
        if (footerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 is only ever tested for being nonzero here, so any nonzero value would
            // mark the binding pending.
            mDirtyFlags = 2;
        }
        // The footer is invalidated before this binding requests its own pass, so that pass finds
        // the footer dirty too.
        footerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the footer's pending bindings inside this pass, so both layouts are brought up to
        // date together.
        executeBindingsOn(footerLayout);
    }
}
