package com.callevik.android.ui.media;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.widgets.TouchImageView;

/**
 * Its three fields are filled by OpenimageViewHolder_ViewBinding from image_view,
 * caption_text_view and downloadProgressView.
 */
public class OpenimageViewHolder extends RecyclerView.ViewHolder {
    @BindView
    public TouchImageView imageView;
    @BindView
    TextView captionText;
    @BindView
    DownloadProgressView downloadProgressBar;

    protected OpenimageViewHolder() {
        super(null);
    }

}
