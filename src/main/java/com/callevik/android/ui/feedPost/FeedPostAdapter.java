/*
 * Turns the host's post list into feed rows. getItemViewType reads each post's type and content
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder clears and fills the
 * holder at that position. The adapter keeps no copy of the list, so the host changes the list
 * first and then calls setCallback with the diff, whose updates tell RecyclerView what moved.
 * readOnly is handed to every holder inverted, as whether the post's actions are on.
 */
package com.callevik.android.ui.feedPost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.SPNewsFeedModel;
import com.png.android.R;

import java.util.List;

/**
 * Rows of feed posts: text and photo/video posts, document posts, polls, and the "LOADER" row shown at the
 * end while the next page loads. The list is the host's own list, changed by the host.
 */
public class FeedPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are holder kinds, not post kinds: TYPE_TEXT also covers photo and video posts, and
     * TYPE_MEDIA is the document holder.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_MEDIA = 1;
    private static final int TYPE_POLL = 2;
    private static final int TYPE_LOADER = 3;

    private final FeedPostHost host;
    private final List<SPNewsFeedModel> posts;
    // On the comments screen the post is shown for reading only, without its actions.
    private final boolean readOnly;

    public FeedPostAdapter(FeedPostHost host, List<SPNewsFeedModel> posts, boolean readOnly) {
        this.host = host;
        this.posts = posts;
        this.readOnly = readOnly;
    }

    /** Applies the changes found by a diff of the old and new post lists. */
    public void setCallback(DiffUtil.DiffResult diffResult) {
        // The host's list must already hold the new posts, because the notifications sent here
        // make RecyclerView read positions and counts from that list.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemViewType(int position) {
        String type = posts.get(position).getPostType();
        if ("LOADER".equals(type)) {
            return TYPE_LOADER;
        } else if ("MEDIA".equals(type)) {
            // Photos and videos show in the picture holder (bindMediaGallery), other files as documents.
            String contentType = String.valueOf(posts.get(position).getMediaInfo().getContentType());
            // String.valueOf turns a null content type into the text null, which starts with
            // neither prefix, so such a post gets the document holder.
            return contentType.startsWith("image") || contentType.startsWith("video") ? TYPE_TEXT : TYPE_MEDIA;
        } else if ("POLL".equals(type)) {
            return TYPE_POLL;
        }
        // Any other post type, null included, gets the text holder.
        return TYPE_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_LOADER:
                return new LoaderViewHolder(inflater.inflate(R.layout.list_item_chat_loader, parent, false));
            case TYPE_MEDIA:
                return new FeedPostDocumentViewHolder(inflater.inflate(R.layout.list_item_feed_post_document, parent, false), host, !readOnly);
            case TYPE_POLL:
                return new FeedPostPollViewHolder(inflater.inflate(R.layout.list_item_feed_post_poll, parent, false), host, !readOnly);
            default:
                return new FeedPostTextViewHolder(inflater.inflate(R.layout.list_item_feed_post_text, parent, false), host, !readOnly);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SPNewsFeedModel post = posts.get(position);
        // Each holder is cleared before bind because it may last have shown another post.
        if (holder instanceof FeedPostDocumentViewHolder) {
            ((FeedPostDocumentViewHolder) holder).clearView();
            ((FeedPostDocumentViewHolder) holder).bind(post);
        } else if (holder instanceof FeedPostTextViewHolder) {
            ((FeedPostTextViewHolder) holder).clearView();
            ((FeedPostTextViewHolder) holder).bind(post);
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    static class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
