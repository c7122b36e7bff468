/*
 * ButterKnife.bind looks up this binding class for GalleryMediaImageViewHolder. It assigns
 * imageView and linearLayout from the item view, and unbind sets them back to null.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class GalleryMediaImageViewHolder_ViewBinding implements Unbinder {
    private GalleryMediaImageViewHolder target;

    public GalleryMediaImageViewHolder_ViewBinding(GalleryMediaImageViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view has a different class.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GalleryMediaImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder reference is dropped before its fields, so unbind works only once.
        this.target = null;

        target.imageView = null;
        target.linearLayout = null;
    }
}
