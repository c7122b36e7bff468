/*
 * Wires a MyCreatedTaskViewHolder to its row layout. The constructor finds seven views by id in
 * the source view, including the revoked status label, and reads the case_management colour array.
 * unbind releases those view references once.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class MyCreatedTaskViewHolder_ViewBinding implements Unbinder {
    private MyCreatedTaskViewHolder target;

    public MyCreatedTaskViewHolder_ViewBinding(MyCreatedTaskViewHolder target, View source) {
        this.target = target;

        // Throws IllegalStateException naming the field when the id is missing from the layout or
        // the view has a different type.
        target.title = Utils.findRequiredViewAsType(source, R.id.task_title, "field 'title'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.task_count, "field 'count'", TextView.class);
        target.intialsText = Utils.findRequiredViewAsType(source, R.id.intials_text, "field 'intialsText'", TextView.class);
        target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
        target.lastUpdated = Utils.findRequiredViewAsType(source, R.id.task_last_updated, "field 'lastUpdated'", TextView.class);
        target.revokedStatusTextView = Utils.findRequiredViewAsType(source, R.id.revokedStatusTextView, "field 'revokedStatusTextView'", TextView.class);
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);

        Context context = source.getContext();
        // Taken from the source view's context resources; the view holder picks colours by index
        // from this array.
        target.bubbleCodes = context.getResources().getStringArray(R.array.case_management);
    }

    @Override
    public void unbind() {
        MyCreatedTaskViewHolder target = this.target;
        // Calling unbind a second time throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are set to null; bubbleCodes is left in place.
        target.title = null;
        target.count = null;
        target.intialsText = null;
        target.viewLayout = null;
        target.lastUpdated = null;
        target.revokedStatusTextView = null;
        target.parentLayout = null;
    }
}
