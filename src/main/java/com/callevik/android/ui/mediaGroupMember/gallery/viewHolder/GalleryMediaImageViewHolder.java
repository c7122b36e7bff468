/*
 * Shows one gallery image from its local path and opens the full-screen gallery on tap. bindImage
 * runs each time the holder is reused. It either starts a Glide load or clears the view, then
 * replaces the click handler so a tap always refers to the item bound last.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.GlideLoader;

import java.util.ArrayList;

public class GalleryMediaImageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_view)
    public ImageView imageView;
    @BindView(R.id.linear_layout)
    public LinearLayout linearLayout;

    public GalleryMediaImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindImage(MediaAnswer mediaAnswer, ArrayList<BaseMediaInterface> mediaList) {
        // Clearing matters because the holder is recycled: otherwise the previous item's picture,
        // or its pending load, would stay in this view. Loads are sized with override to the width
        // and height that ToastUtils reports for the screen, so the decoded image is no larger
        // than those two values.
        String localPath = mediaAnswer.getLocalUri();
        // With an empty or missing local path, the view is cleared instead.
        if (ValidationUtils.isNotEmpty(localPath))
            GlideLoader.with(imageView.getContext())
                    .load(localPath)
                    .override(ToastUtils.getScreenWidth(ApplicationFile.getInstance().getContext()), ToastUtils.getScreenHeight(ApplicationFile.getInstance().getContext()))
                    .into(imageView);
        else
            GlideLoader.with(imageView.getContext()).clear(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition name is set just before start, which receives this same view.
                imageView.setTransitionName("imageMain");
                GalleryInFullScreenActivity.start(mediaAnswer, null, null, mediaList, null, imageView);
            }
        });

    }
}
