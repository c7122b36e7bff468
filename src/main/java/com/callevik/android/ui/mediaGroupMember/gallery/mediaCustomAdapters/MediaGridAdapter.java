/*
 * Shows image, video and audio entries as square grid cells of a fixed width, using a different
 * holder and layout for each kind. getItemViewType maps each entry's content type to 0, 1 or 2.
 * onCreateViewHolder inflates the matching layout and sizes its container to columnWidth by
 * columnWidth. onBindViewHolder casts the holder by the same code and passes it the entry's media
 * answer together with the whole list. The three codes must agree across these three methods, or a
 * cast fails.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.mediaCustomAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.mediaGroupMember.gallery.viewHolder.GalleryAudioViewHolder;
import com.callevik.android.ui.mediaGroupMember.gallery.viewHolder.GalleryMediaImageViewHolder;
import com.callevik.android.ui.mediaGroupMember.gallery.viewHolder.GalleryVideoViewHolder;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;

public class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<BaseMediaInterface> mediaList;
    /**
     * Cell side length, computed by the caller from the screen width. It is used for both width
     * and height, so the cells are square.
     */
    private int columnWidth;

    public MediaGridAdapter(Context mContext, ArrayList<BaseMediaInterface> imageList, int columnWidth) {
        this.mediaList = imageList;
        this.columnWidth = columnWidth;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseMediaInterface mediaInterface = mediaList.get(position);
        // The cast follows getItemViewType, so an audio entry (type 2) always reaches a
        // GalleryAudioViewHolder. The full list is passed along with the single entry.
        if (holder.getItemViewType() == 0) {
            ((GalleryMediaImageViewHolder) holder).bindImage(mediaInterface.getMediaAnswer(), mediaList);
        } else if (holder.getItemViewType() == 2) {
            ((GalleryAudioViewHolder) holder).bindAudio(mediaInterface.getMediaAnswer(), mediaList);
        } else if (holder.getItemViewType() == 1) {
            ((GalleryVideoViewHolder) holder).bindVideo(mediaInterface.getMediaAnswer(), mediaList);
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // Any type other than 0 or 1 falls to the audio layout, so a holder is always returned.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_view, parent, false);
                GalleryMediaImageViewHolder galleryMediaImageViewHolder = new GalleryMediaImageViewHolder(view);
                // Each container gets square LayoutParams and 10 pixels of padding on the left and
                // top only. For example, a 360-wide cell keeps 350 by 350 for its content.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(columnWidth, columnWidth);
                galleryMediaImageViewHolder.linearLayout.setLayoutParams(layoutParams);
                galleryMediaImageViewHolder.linearLayout.setPadding(10, 10, 0, 0);
                viewHolder = galleryMediaImageViewHolder;
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_view, parent, false);
                GalleryVideoViewHolder galleryVideoViewHolder = new GalleryVideoViewHolder(view);
                LinearLayout.LayoutParams videoLayoutParam = new LinearLayout.LayoutParams(columnWidth, columnWidth);
                galleryVideoViewHolder.relativeLayout.setLayoutParams(videoLayoutParam);
                galleryVideoViewHolder.relativeLayout.setPadding(10, 10, 0, 0);
                viewHolder = galleryVideoViewHolder;
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_audio_view, parent, false);
                GalleryAudioViewHolder galleryAudioViewHolder = new GalleryAudioViewHolder(view);
                LinearLayout.LayoutParams audioLayoutParam = new LinearLayout.LayoutParams(columnWidth, columnWidth);
                galleryAudioViewHolder.linearLayout.setLayoutParams(audioLayoutParam);
                galleryAudioViewHolder.linearLayout.setPadding(10, 10, 0, 0);
                viewHolder = galleryAudioViewHolder;
                break;

        }
        return viewHolder;
    }


    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only calls the default behaviour; no holder state is released here.
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        if (ValidationUtils.isNotNull(mediaList)) {
            return mediaList.size();
        }
        return 0;
    }

    // view types: 0 = image, 1 = video, 2 = audio
    @Override
    public int getItemViewType(int position) {
        // Audio is tested before video, and everything else becomes 0, including content types
        // naming neither. For example, "audio/mp4" gives 2, "video/mp4" gives 1 and "image/png"
        // gives 0.
        BaseMediaInterface baseMediaInterface = mediaList.get(position);
        if (baseMediaInterface.getMediaAnswer().getContentType().contains("audio")) {
            return 2;
        } else if (baseMediaInterface.getMediaAnswer().getContentType().contains("video")) {
            return 1;
        }
        return 0;
    }
}
