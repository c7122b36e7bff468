/*
 * Binds TileViewHolder's view fields and option strings when ButterKnife.bind runs. Each view is
 * looked up as optional, so a missing id leaves the field null, and the two strings are read from
 * the source view's resources. unbind clears the five view fields and leaves the strings in place.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class TileViewHolder_ViewBinding implements Unbinder {
    private TileViewHolder target;

    public TileViewHolder_ViewBinding(TileViewHolder target, View source) {
        this.target = target;

        target.adaniTileTextView = Utils.findOptionalViewAsType(source, R.id.adaniTileTextView, "field 'adaniTileTextView'", TextView.class);
        target.failedSubmissionsRelativeLayout = Utils.findOptionalViewAsType(source, R.id.failedSubmissionsRelativeLayout, "field 'failedSubmissionsRelativeLayout'", RelativeLayout.class);
        target.failedSubmissionsTextView = Utils.findOptionalViewAsType(source, R.id.failedSubmissionsTextView, "field 'failedSubmissionsTextView'", TextView.class);
        target.countTextView = Utils.findOptionalViewAsType(source, R.id.countTextView, "field 'countTextView'", TextView.class);
        target.parentCardView = Utils.findOptionalViewAsType(source, R.id.parentCardView, "field 'parentCardView'", RelativeLayout.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        // The strings are resolved through the item view's context, so they follow that context's
        // resource configuration.
        target.SET_FAV_NODE = res.getString(R.string.pin_to_favorites);
        target.REMOVE_FAV_NODE = res.getString(R.string.remove_from_favorites);
    }

    @Override
    public void unbind() {
        TileViewHolder target = this.target;
        // A second call throws IllegalStateException, because the first call already set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.adaniTileTextView = null;
        target.failedSubmissionsRelativeLayout = null;
        target.failedSubmissionsTextView = null;
        target.countTextView = null;
        target.parentCardView = null;
    }
}
