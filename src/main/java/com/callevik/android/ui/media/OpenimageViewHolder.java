/*
 * Holds the image, caption and progress views of one image row; ButterKnife.bind in the
 * constructor fills the three annotated fields, so they are set as soon as construction returns.
 */
package com.callevik.android.ui.media;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;

import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.widgets.TouchImageView;

public class OpenimageViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image_view)
    public TouchImageView imageView;
    @BindView(R.id.caption_text_view)
    TextView captionText;
    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;

    protected OpenimageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
