package com.callevik.android.ui.media;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.callevik.android.ui.CircularProgress.DownloadProgressView;

/**
 * Fields are set by OpenDocumentViewHolder_ViewBinding; they are null before binding and after
 * unbind().
 */
public class OpenDocumentViewHolder extends RecyclerView.ViewHolder {
  @BindView
  ImageView imageView;
  @BindView
  TextView captionText;
  @BindView
  DownloadProgressView downloadProgressBar;

  protected OpenDocumentViewHolder() {
    super(null);
  }
}
