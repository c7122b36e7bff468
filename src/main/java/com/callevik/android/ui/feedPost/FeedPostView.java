package com.callevik.android.ui.feedPost;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.BaseView;

import java.util.List;
import java.util.UUID;

/**
 * Contract for the feed screen: paging state, post list updates (whole list, by id, by position or
 * via a DiffUtil result) and counters.
 */
public interface FeedPostView extends BaseView {

    void showPosts(List<SPNewsFeedModel> posts);

    void showEmptyState();

    void setPageNumber(Integer pageNumber);

    String getNextPageToken();

    void clearPosts();

    void setLikeCount(Integer like);

    void setCommentCount(Integer count);

    List<SPNewsFeedModel> getPosts();

    void removePost(UUID postId);

    void applyDiffResult(DiffUtil.DiffResult diff);

    void updatePostAt(Integer position);
}
