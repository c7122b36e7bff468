/*
 * Operations the grid presenter calls on its screen. These include progress on and off, showing
 * the group, replacing the navigation nodes with a DiffUtil result, errors, the empty view,
 * scrolling and search text. getString lets the presenter resolve string resources through the
 * view.
 */
package com.callevik.android.ui.chat.gridview.fragment;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.NewsFeedModel;
import com.callevik.android.ui.base.BaseView;

import java.util.ArrayList;

/**
 * The view side of GroupGridViewFragmentPresenter: the group grid screen of one group.
 */
public interface GroupGridViewFragmentView extends BaseView {

    /** Whether the screen can take updates now. */
    boolean isEmpty();

    String getString(int resId);

    void showProgress();

    void hideProgress();

    void showGroup(ModelGroup modelGroup);

    /** The nodes the grid shows now, for diffing against new ones. */
    ArrayList<NavigationNode> getNavigationNodes();

    /**
     * The DiffUtil result must be computed from the list getNavigationNodes returned to the new
     * nodes; otherwise its positions will not match what the grid shows.
     */
    void showNavigationNodes(ArrayList<NavigationNode> nodes, DiffUtil.DiffResult diffResult);

    void showError(Throwable throwable);

    void setEmptyViewVisibility(int visibility);

    void scrollNavigationTo(int position, int xOffset, int yOffset);

    void onSearchTextChanged(String text);

    ArrayList<NewsFeedModel> getNewsFeed();
}
