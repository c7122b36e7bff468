/*
 * Looks up each view of the multi-select layout by id and assigns it to the matching field of
 * MultiSelectFormField, and clears those fields again on unbind.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class MultiSelectFormField_ViewBinding implements Unbinder {
    private MultiSelectFormField target;

    public MultiSelectFormField_ViewBinding(MultiSelectFormField target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the view is missing or of another type; the quoted
        // description names the field in that error.
        target.mLinearLayoutMultiSelect = Utils.findRequiredViewAsType(source, R.id.linear_layout_multi_select, "field 'mLinearLayoutMultiSelect'", LinearLayout.class);
        target.mTextViewLayout = Utils.findRequiredViewAsType(source, R.id.text_view_layout, "field 'mTextViewLayout'", RelativeLayout.class);
        target.mMultiSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_multi_select, "field 'mMultiSelectRecyclerView'", RecyclerView.class);
        target.mTextViewArrowView = Utils.findRequiredViewAsType(source, R.id.text_view_arrow_view, "field 'mTextViewArrowView'", TextView.class);
        target.mImageViewRetryButton = Utils.findRequiredViewAsType(source, R.id.image_view_retry_button, "field 'mImageViewRetryButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        MultiSelectFormField target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the field's references to its views.
        target.mLinearLayoutMultiSelect = null;
        target.mTextViewLayout = null;
        target.mMultiSelectRecyclerView = null;
        target.mTextViewArrowView = null;
        target.mImageViewRetryButton = null;
    }
}
