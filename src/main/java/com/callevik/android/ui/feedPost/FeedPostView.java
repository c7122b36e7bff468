package com.callevik.android.ui.feedPost;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.BaseView;

import java.util.List;
import java.util.UUID;

/**
 * Contract for the feed screen: the post list and its updates (whole list, by position or via a
 * DiffUtil result), the loader row and messages.
 */
public interface FeedPostView extends BaseView {

    /** The navigation node whose posts are shown. */
    String getNodeId();

    List<SPNewsFeedModel> getPosts();

    void setPosts(List<SPNewsFeedModel> posts);

    void setViewHolderCallback(DiffUtil.DiffResult diff);

    void updateItemAt(Integer position);

    void insertItemAt(Integer position);

    void removeItemAt(Integer position);

    void scrollToItem(Integer position);

    void showLoader();

    void hideLoading();

    void showNoInternet();

    void showMessage(int messageRes);

    void navigateToPost(UUID postId);
}
