/*
 * RecyclerView adapter over its own copy of a media list. Each row binds a thumbnail chosen by
 * media type and a click that launches the gallery activity with the whole list.
 */
package com.callevik.android.ui.mediagroup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.png.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The media shared with one user, as a strip of thumbnails: pictures and videos show a preview,
 * other files an icon of their kind. A tap opens the gallery with all of them.
 */
public class MediaGroupAdapter extends RecyclerView.Adapter<MediaGroupAdapter.MediaViewHolder> {

    /**
     * Never null, and filled only by copying. It is an ArrayList so it can go into an intent as a
     * Serializable extra.
     */
    private final ArrayList<BaseMediaInterface> items = new ArrayList<>();
    private final UUID userId;
    private final Context context;

    public MediaGroupAdapter(List<BaseMediaInterface> items, UUID userId, Context context) {
        if (items != null) {
            this.items.addAll(items);
        }
        this.userId = userId;
        this.context = context;
    }

    /**
     * Replaces the contents without notifying the adapter, so the caller must trigger the refresh
     * afterwards.
     */
    public void setItems(List<BaseMediaInterface> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    public UUID getUserId() {
        return userId;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_media_group, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        MediaAnswer media = items.get(position).getMediaAnswer();
        // The type match is case-insensitive. A null media or type falls through to the document
        // icon.
        String type = media == null ? null : media.getMediaType();
        if (media != null && type != null && (type.equalsIgnoreCase("IMAGE") || type.equalsIgnoreCase("VIDEO"))) {
            // The local URI wins over the URL when both are present.
            String source = media.getLocalUri() != null ? media.getLocalUri() : media.getUrl();
            Glide.with(context).load(source).centerCrop().into(holder.thumbnail);
        } else if (type != null && type.equalsIgnoreCase("AUDIO")) {
            holder.thumbnail.setImageResource(R.drawable.audio_icon);
        } else {
            holder.thumbnail.setImageResource(R.drawable.document_icon);
        }
        // A new listener is set on every bind. It captures the field, so a click always sends the
        // list's current contents.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GalleryActivity.class);
                // Every row sends the same full list, and the tapped position is not passed.
                intent.putExtra("mediaList", items);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        MediaViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.mediaThumbnail);
        }
    }
}
