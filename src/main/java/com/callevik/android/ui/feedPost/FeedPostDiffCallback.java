/*
 * Compares two snapshots of feed posts for DiffUtil: a null or empty list counts as size 0, two
 * rows are the same post when both carry a post id and the ids match, and a row is unchanged only
 * when both sides share the same non-zero creation time.
 */
package com.callevik.android.ui.feedPost;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.utils.AppUtils;

import java.util.List;

public class FeedPostDiffCallback extends DiffUtil.Callback {

    private final List<SPNewsFeedModel> oldList;
    private final List<SPNewsFeedModel> newList;

    public FeedPostDiffCallback(List<SPNewsFeedModel> oldList, List<SPNewsFeedModel> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as 0, so DiffUtil never reads from it; a null old list against 3 new
        // posts gives 3 insertions.
        return AppUtils.ValidationUtils.isNotEmptyList(oldList) ? oldList.size(): 0;
    }

    @Override
    public int getNewListSize() {
        return AppUtils.ValidationUtils.isNotEmptyList(newList) ? newList.size(): 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A null id on either side never matches, so such a post is treated as removed and
        // inserted again.
        return !AppUtils.ValidationUtils.isNull(oldList.get(oldItemPosition).getPostId())
                && !AppUtils.ValidationUtils.isNull(newList.get(newItemPosition).getPostId()) && AppUtils
                .ValidationUtils.equalIgnoreCaseOrBothNull(oldList.get(oldItemPosition).getPostId(), newList.get(newItemPosition).getPostId());

    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getCreatedOn() != null && oldList.get(oldItemPosition).getCreatedOn() != 0
                && newList.get(newItemPosition).getCreatedOn() != null && newList.get(newItemPosition).getCreatedOn() != 0
                && AppUtils.ValidationUtils.isEqualLong(oldList.get(oldItemPosition).getCreatedOn(), newList.get(newItemPosition).getCreatedOn());
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The base Callback returns null here, so a changed row is rebound in full rather than
        // partially.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }

}
