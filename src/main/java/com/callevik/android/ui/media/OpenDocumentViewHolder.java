/*
 * RecyclerView row for a document item. The constructor hands the row view to ButterKnife, which
 * fills the package-private preview image, caption and download-progress fields through
 * OpenDocumentViewHolder_ViewBinding.
 */
package com.callevik.android.ui.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;

import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class OpenDocumentViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.image_view_pdf)
  ImageView imageView;
  @BindView(R.id.caption_text_view)
  TextView captionText;
  @BindView(R.id.downloadProgressView)
  DownloadProgressView downloadProgressBar;

  protected OpenDocumentViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }
}
