/*
 * Supplies a fixed extra layout space that LinearLayoutManager asks for at each layout.
 */
package com.callevik.android.widgets.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that lays out one screen height of rows beyond the visible ones,
 * so rows are ready before they scroll in.
 */
public class PreCachingLayoutManager extends LinearLayoutManager {

    /**
     * The display height in pixels, read once in the constructor and final, so it doesn't change
     * later, for example on rotation.
     */
    private final int extraLayoutSpace;

    public PreCachingLayoutManager(Context context) {
        super(context);
        extraLayoutSpace = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Returned for every state, whether or not the list is scrolling.
        return extraLayoutSpace;
    }
}
