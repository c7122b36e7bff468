/*
 * Feeds a RecyclerView of media items that switches between a list layout and a square grid
 * layout. getItemViewType reads each item's media info and returns 1 for external media (link
 * previews) and 0 for everything else. onCreateViewHolder picks the holder class from that type
 * and the layout from listMode. onBindViewHolder clears the holder and binds the item at that
 * position. Holders receive the context, the directory fragment and the media interfaces, so the
 * adapter itself handles no taps.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.mediaDirectory.MediaDirectoryFragment;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.viewholders.LinkPreviewModelMediaViewHolder;
import com.callevik.android.viewholders.MediaPreviewModelMediaViewHolder;

import java.util.List;

public class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ModelMedia> mediaList;
    private List<BaseMediaInterface> mediaInterfaces;
    private MediaDirectoryFragment mediaDirectory;
    /**
     * listMode is read only when holders are created. Holders already built keep their list or
     * grid layout after setListMode until the RecyclerView creates new ones.
     */
    private boolean listMode;



    public MediaListAdapter(Context context, List<ModelMedia> questions, MediaDirectoryFragment mediaDirectory, com.nostra13.universalimageloader.core.DisplayImageOptions config, List<BaseMediaInterface> mediaInterfaces, boolean listMode, ModelMediaDirectory updateList) {
        this.context = context;
        this.mediaList = questions;
        this.mediaInterfaces = mediaInterfaces;
        this.mediaDirectory = mediaDirectory;
        this.listMode = listMode;
    }
    /**
     * Treats out-of-range positions and null entries as invalid, so getItemViewType falls back to
     * type 0 for them instead of throwing.
     */
    private boolean isValidPosition(int position) {
        if (position < 0) {
            return false;
        }
        if (position >= mediaList.size()) {
            return false;
        }
        if (mediaList.get(position) == null) {
            return false;
        }
        return true;
    }
    @Override
    public int getItemViewType(int position) {
        if (isValidPosition(position)) {

            // Type 1 needs three things together: a valid position, a parsed media answer that is
            // not null, and isExternalMedia true. Every other case, including media info that does
            // not parse, gives type 0.
            MediaAnswer mediaAnswer = ModelMedia.getMediaAnswerObject(mediaList.get(position).getMediaInfo());
            if (ValidationUtils.isNotNull(mediaAnswer))
                return ValidationUtils.isTrue(mediaAnswer.isExternalMedia()) ? 1 : 0;
            return 0;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's own view type drives the cast, so it always matches the class built in
        // onCreateViewHolder. Any exception from clearing or binding is printed and swallowed, so
        // one bad item does not break the list.
        try {
            switch (holder.getItemViewType()) {
                case 0:
                    ((MediaPreviewModelMediaViewHolder) holder).clearView();
                    ((MediaPreviewModelMediaViewHolder) holder).bindView(mediaList.get(position), position);
                    break;
                case 1:
                    ((LinkPreviewModelMediaViewHolder) holder).clearView();
                    ((LinkPreviewModelMediaViewHolder) holder).bindView(mediaList.get(position), position);
                    break;
                default:
                    ((MediaPreviewModelMediaViewHolder) holder).clearView();
                    ((MediaPreviewModelMediaViewHolder) holder).bindView(mediaList.get(position), position);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This sizes square grid cells so that two fit across the screen after margins. Example:
        // if getScreenWidth returns 1080 and dpToPx(10, context) returns 30, devWidth is 540 - 60
        // = 480 pixels per side.
        final int devWidth = (ToastUtils.getScreenWidth(context)) / 2 - ToastUtils.dpToPx(10, context) * 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(devWidth, devWidth);
        // Only the left and top margins are set. Each cell's neighbour on the right and the row
        // below supply the remaining gaps.
        params.setMargins(ToastUtils.dpToPx(10, context), ToastUtils.dpToPx(10, context), 0, 0);

        switch (viewType) {
            case 0:
                if (this.listMode)
                    return new MediaPreviewModelMediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_listview_adapter, parent, false), context, mediaDirectory, mediaInterfaces, this.listMode);
                else {
                    MediaPreviewModelMediaViewHolder mediaPreviewModelMediaViewHolder =
                            new MediaPreviewModelMediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_adapter, parent, false), context, mediaDirectory, mediaInterfaces, listMode);
                    // In grid mode the fixed square size is applied to the media container. List
                    // mode keeps the size its own layout defines.
                    mediaPreviewModelMediaViewHolder.mediaLayout.setLayoutParams(params);

                    return mediaPreviewModelMediaViewHolder;
                }
            case 1:
                if (this.listMode)
                    return new LinkPreviewModelMediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_link_preview, parent, false), context, mediaDirectory, mediaInterfaces, this.listMode);
                else {

                    LinkPreviewModelMediaViewHolder linkPreviewModelMediaViewHolder =
                            new LinkPreviewModelMediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_link_preview, parent, false), context, mediaDirectory, mediaInterfaces, listMode);

                    linkPreviewModelMediaViewHolder.linkPreviewLayout.setLayoutParams(params);
                    return linkPreviewModelMediaViewHolder;
                }
            // Only types 0 and 1 are ever produced. This branch mirrors type 0 so that the switch
            // always returns a holder.
            default:
                if (this.listMode)
                    return new MediaPreviewModelMediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_listview_adapter, parent, false), context, mediaDirectory, mediaInterfaces, this.listMode);
                else {
                    MediaPreviewModelMediaViewHolder mediaPreviewModelMediaViewHolder =
                            new MediaPreviewModelMediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_adapter, parent, false), context, mediaDirectory, mediaInterfaces, listMode);
                    mediaPreviewModelMediaViewHolder.mediaLayout.setLayoutParams(params);

                    return mediaPreviewModelMediaViewHolder;
                }

        }
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }

    @Override
    public int getItemCount() {
        // The count includes null entries. For those, getItemViewType gives type 0, and the catch
        // in onBindViewHolder absorbs any failed bind.
        return mediaList.size();
    }
}
