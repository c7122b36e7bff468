/*
 * Binds the fragment's progress bar: the constructor looks up R.id.progressbar in the given view
 * and assigns it, and unbind sets it back to null.
 */
package com.callevik.android.ui.chat.searchfilter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class SearchFilterFragment_ViewBinding implements Unbinder {
    private SearchFilterFragment target;

    public SearchFilterFragment_ViewBinding(SearchFilterFragment target, View source) {
        this.target = target;

        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SearchFilterFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressbar = null;

    }
}
