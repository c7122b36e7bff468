/*
 * Shows one gallery video as a preview picture and opens the full-screen gallery on tap. bindVideo
 * asks ImageLoader for a preview from the item's local URI, or clears any picture Glide put in the
 * view. It then installs a click handler tied to this item and the full media list.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.GlideLoader;

import java.util.ArrayList;

public class GalleryVideoViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image_view)
    public ImageView imageView;
    @BindView(R.id.relative_layout)
    public RelativeLayout relativeLayout;

    public GalleryVideoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The check is for null only, so an empty URI string still goes to loadFileImage. Clearing on
     * null keeps a recycled holder from showing the earlier video's preview.
     */
    public void bindVideo(MediaAnswer mediaAnswer, ArrayList<BaseMediaInterface> mediaList) {
        // Without a local URI, no preview is requested and the view is cleared.
        if (ValidationUtils.isNotNull(mediaAnswer.getLocalUri())) {
            ImageLoader.loadFileImage(mediaAnswer.getLocalUri(), imageView, ApplicationFile.getInstance().getAppContext(), true);
        } else {
            GlideLoader.with(imageView.getContext()).clear(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setTransitionName("imageMain");
                GalleryInFullScreenActivity.start(mediaAnswer, null, null, mediaList, null, imageView);
            }
        });

    }
}
