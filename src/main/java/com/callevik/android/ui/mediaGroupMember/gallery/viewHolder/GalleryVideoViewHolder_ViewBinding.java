/*
 * Fills GalleryVideoViewHolder's image view and relative layout from the item view when
 * ButterKnife.bind runs, and clears them on unbind.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class GalleryVideoViewHolder_ViewBinding implements Unbinder {
    private GalleryVideoViewHolder target;

    public GalleryVideoViewHolder_ViewBinding(GalleryVideoViewHolder target, View source) {
        this.target = target;

        // A missing id or a wrong view class makes findRequiredViewAsType throw, failing holder
        // creation.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        GalleryVideoViewHolder target = this.target;
        // Guards against a repeat unbind, since target is set to null right below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.relativeLayout = null;
    }
}
