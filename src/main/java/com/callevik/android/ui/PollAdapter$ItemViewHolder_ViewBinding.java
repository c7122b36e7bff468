/*
 * Fills the holder's checkbox and text view by looking each one up by id in the given view as a
 * required view of that type. It keeps the holder so unbind can later clear both fields.
 */
package com.callevik.android.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class PollAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private PollAdapter$ItemViewHolder target;

    public PollAdapter$ItemViewHolder_ViewBinding(PollAdapter$ItemViewHolder holder, View view) {
        this.target = holder;
        holder.checkBoxSelection = Utils.findRequiredViewAsType(view, R.id.checkBoxSelection, "field 'checkBoxSelection'", CheckBox.class);
        holder.textViewItem = Utils.findRequiredViewAsType(view, R.id.textViewItem, "field 'textViewItem'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PollAdapter$ItemViewHolder holder = this.target;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind throw IllegalStateException.
        this.target = null;
        holder.checkBoxSelection = null;
        holder.textViewItem = null;
    }
}
