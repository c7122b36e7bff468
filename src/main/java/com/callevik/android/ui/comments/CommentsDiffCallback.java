/*
 * Tells DiffUtil how an old and a new comment list differ. Two entries are the same item only when
 * both comment ids are non-null and equal, and their contents count as unchanged only when both
 * carry the same nonzero server timestamp. A comment whose timestamp is null or 0 is therefore
 * reported as changed on every diff, so its row is rebound each time.
 */
package com.callevik.android.ui.comments;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelComment;
import com.callevik.android.utils.ObjectUtils;

import java.util.List;

public class CommentsDiffCallback extends DiffUtil.Callback {
    private final List<ModelComment> oldComments;
    private final List<ModelComment> newComments;

    public CommentsDiffCallback(List<ModelComment> oldComments, List<ModelComment> newComments) {
        this.oldComments = oldComments;
        this.newComments = newComments;
    }

    @Override
    public int getOldListSize() {
        return ObjectUtils.isNotEmpty(oldComments) ? oldComments.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return ObjectUtils.isNotEmpty(newComments) ? newComments.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Null ids never match, not even each other, so comments without an id show up as a
        // removal plus an insertion.
        return !(ObjectUtils.isNull(oldComments.get(oldItemPosition).getCommentId()) ||
                ObjectUtils.isNull(newComments.get(newItemPosition).getCommentId())) &&
                ObjectUtils.isEqual(oldComments.get(oldItemPosition).getCommentId(), newComments.get(newItemPosition).getCommentId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Example: an old timestamp of 0 and a new one of 5 return false here before any
        // comparison is made.
        if (oldComments.get(oldItemPosition).getServerTimeStamp() == null ||
                oldComments.get(oldItemPosition).getServerTimeStamp() == 0 || newComments.get(newItemPosition).getServerTimeStamp() == null || newComments.get(newItemPosition).getServerTimeStamp() == 0) {
            return false;
        }

        return ObjectUtils.isEqual(oldComments.get(oldItemPosition).getServerTimeStamp(), newComments.get(newItemPosition).getServerTimeStamp());
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Defers to the base class, which gives no payload, so changed rows are rebound in full.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
