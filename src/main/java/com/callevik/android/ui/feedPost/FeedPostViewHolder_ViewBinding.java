/*
 * Fills the holder's DELETE field from the delete string resource, reached through the view's
 * context or a given Context; unbind has nothing to release, since only a resource string is
 * bound.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.png.android.R;

public class FeedPostViewHolder_ViewBinding implements Unbinder {
    @Deprecated
    public FeedPostViewHolder_ViewBinding(FeedPostViewHolder feedPostViewHolder, View view) {
        this(feedPostViewHolder, view.getContext());
    }

    public FeedPostViewHolder_ViewBinding(FeedPostViewHolder feedPostViewHolder, Context context) {
        Resources resources = context.getResources();
        feedPostViewHolder.DELETE = resources.getString(R.string.delete);
    }

    @Override
    public void unbind() {
    }
}
