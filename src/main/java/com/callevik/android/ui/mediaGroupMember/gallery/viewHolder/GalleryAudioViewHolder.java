/*
 * Binds one audio item in a gallery grid. ButterKnife looks up the image and layout views when the
 * holder is created, and bindAudio only attaches a click handler; it loads no picture. A tap opens
 * the full-screen gallery for this item with the whole media list and the tapped view.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;

import java.util.ArrayList;

public class GalleryAudioViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image_view)
    public ImageView imageView;
    @BindView(R.id.linear_layout_audio_view_holder)
    public LinearLayout linearLayout;

    public GalleryAudioViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Runs on every bind, so the new listener replaces the one left by the item this recycled
     * holder showed before.
     */
    public void bindAudio(MediaAnswer mediaAnswer, ArrayList<BaseMediaInterface> mediaList) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setTransitionName("imageMain");
                GalleryInFullScreenActivity.start(mediaAnswer, null, null, mediaList, null, imageView);
            }
        });

    }

}
