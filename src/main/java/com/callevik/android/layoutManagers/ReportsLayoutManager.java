package com.callevik.android.layoutManagers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose scrolling can be switched off per instance. The flag only narrows
 * what the superclass allows and never enables scrolling the superclass refuses.
 */
public class ReportsLayoutManager  extends LinearLayoutManager {
    // flag for scrolling, enabled by default.
    private boolean scrollingEnabled = true;

    /**
     * @param context         Current context, this will be typically a
     *                        [android.app.Activity].
     * @param scrollingEnabled flag for scrolling, a
     *                        Boolean value.
     */
    public ReportsLayoutManager(Context context, boolean scrollingEnabled) {
        super(context);
        this.scrollingEnabled = scrollingEnabled;
    }

    /**
     * Returns false whenever scrollingEnabled is false. Otherwise the answer is exactly super.canScrollVertically().
     */
    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled && super.canScrollVertically();
    }
}
