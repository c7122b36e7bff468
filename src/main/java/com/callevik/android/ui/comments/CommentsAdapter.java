/*
 * Feeds a RecyclerView of comments, showing each row as a sent or received bubble depending on
 * whether the comment's sender id matches the listener's current user id. getItemViewType picks
 * the code 1 or 2, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the
 * holder back by that same code, so all three must agree on the codes. The list passed in is kept
 * by reference and read on every count and bind. The field is never reassigned here, so callers
 * that change the list's contents must then notify the adapter, for example through
 * dispatchDiffUpdates.
 */
package com.callevik.android.ui.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.comments.viewholders.CommentReceivedViewHolder;
import com.callevik.android.ui.comments.viewholders.CommentSentViewHolder;
import com.callevik.android.utils.ObjectUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller; this class writes to it only in highlightComment.
     */
    private List<ModelComment> comments;
    /**
     * Loaded once from the name_colors_array resource and handed out unchanged by getNameColors.
     */
    private String[] nameColors;
    private Context context;
    /**
     * Supplies the current user id for choosing view types and is passed into every view holder it
     * creates.
     */
    private CommentsAdapterListener listener;

    public CommentsAdapter(Context context, List<ModelComment> comments, CommentsAdapterListener listener) {
        this.context = context;
        this.comments = comments;
        this.nameColors = context.getResources().getStringArray(R.array.name_colors_array);
        this.listener = listener;
    }

    // 1 = sent by the current user, 2 = received from another user
    @Override
    public int getItemViewType(int position) {
        // Starts as the sent type, so an out-of-range position or a comment with no sender id
        // renders as sent.
        int result = 1;
        if (isValidPosition(position)) {
            if (comments.get(position).getFromUserId() != null) {
                UUID fromId = comments.get(position).getFromUserId();
                // Example: a sender id equal to the current user's id gives 1, and any other id
                // gives 2; equals is called on getCurrentUserId's result, so it must not be null.
                result = listener.getCurrentUserId().equals(fromId) ? 1 : 2;
            }

        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown codes fall back to the sent layout, matching the default branch in
        // onBindViewHolder.
        switch (viewType) {
            case 1:
                // Inflated with attachToRoot false because the RecyclerView attaches the row
                // itself.
                return new CommentSentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment_sent, parent, false), context, listener);

            case 2:
                return new CommentReceivedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment_received, parent, false), context, listener);

            default:
                return new CommentSentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment_sent, parent, false), context, listener);
        }

    }

    /**
     * Accepts 0 to size()-1; with 3 comments, both -1 and 3 are rejected.
     */
    public boolean isValidPosition(int position) {
        return position >= 0 && position < comments.size();
    }

    public void dispatchDiffUpdates(DiffUtil.DiffResult diffUtilResult) {
        // The diff must have been calculated from the contents the adapter showed before the
        // change, or the dispatched insert, remove and move positions will not line up with the
        // rows.
        diffUtilResult.dispatchUpdatesTo(this);
    }

    /**
     * Scans from the last position backwards and returns the highest index whose id matches, or
     * -1; equals is called on each stored id, so stored comments need non-null ids.
     */
    public int indexOfComment(UUID commentId) {
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).getCommentId().equals(commentId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the repository rather than this adapter's list, so it can return a comment that is not
     * shown; a SQLException is printed and turned into null.
     */
    public ModelComment findComment(UUID commentId) {
        try {
            return RepositoryHolder.Companion.getInstance().getModelCommentRepository().findByCommentId(commentId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the type the holder was created with, so each cast below matches the class
        // built for that type in onCreateViewHolder.
        switch (holder.getItemViewType()) {

            case 1: {
                CommentSentViewHolder commentSentViewHolder = (CommentSentViewHolder) holder;
                // Recycled holders are cleared before the new comment is bound.
                commentSentViewHolder.clearView();
                commentSentViewHolder.bindView(comments.get(position), position);
            }
            break;

            case 2: {
                CommentReceivedViewHolder commentReceivedViewHolder = (CommentReceivedViewHolder) holder;
                commentReceivedViewHolder.clearView();
                commentReceivedViewHolder.bindView(comments.get(position), position);
            }
            break;

            default: {
                CommentSentViewHolder commentSentViewHolder = (CommentSentViewHolder) holder;
                commentSentViewHolder.clearView();
                commentSentViewHolder.bindView(comments.get(position), position);
            }
            break;
        }
    }


    /**
     * Sets the highlight flag on the stored comment and rebinds only that row; invalid positions
     * are ignored.
     */
    public void highlightComment(int position) {
        if (isValidPosition(position)) {
            ModelComment comment = comments.get(position);
            comment.setHighlight(true);
            comments.set(position, comment);
            notifyItemChanged(position);
        }
    }

    public String[] getNameColors() {
        return nameColors;
    }

    @Override
    public int getItemCount() {
        // Returns 0 unless ObjectUtils reports the list as non-empty.
        return ObjectUtils.isNotEmpty(comments) ? comments.size() : 0;
    }
}
