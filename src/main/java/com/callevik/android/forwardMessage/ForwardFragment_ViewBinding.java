/*
 * Binds the fragment's four view fields from the inflated layout by id and sets them back to null
 * in unbind.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class ForwardFragment_ViewBinding implements Unbinder {
    private ForwardFragment target;

    /**
     * Each lookup is required: in ButterKnife, a missing id or a view of the wrong type throws
     * here instead of leaving a null field.
     */
    public ForwardFragment_ViewBinding(ForwardFragment target, View source) {
        this.target = target;

        target.forwardRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.forward_recycler_view, "field 'forwardRecyclerView'", EmptyRecyclerView.class);
        target.selectedMemberRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selected_member_recycler_view, "field 'selectedMemberRecyclerView'", RecyclerView.class);
        target.searchEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
        target.searchApiProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_api_progress_bar, "field 'searchApiProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ForwardFragment target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.forwardRecyclerView = null;
        target.selectedMemberRecyclerView = null;
        target.searchEditText = null;
        target.searchApiProgressBar = null;
    }
}
