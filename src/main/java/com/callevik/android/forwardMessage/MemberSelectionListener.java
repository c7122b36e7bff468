package com.callevik.android.forwardMessage;

import android.view.ViewOutlineProvider;

import com.callevik.android.repository.RepositoryHolder;

/**
 * Gives view holders their click targets, the avatar outline and repository access.
 */
public interface MemberSelectionListener {
    void onItemSelected(SelectedMember member);
    void onItemDeselected(SelectedMember member);
    void onItemAdded(SelectedMember member);
    void onSelectionChanged();
    ViewOutlineProvider getOutlineProvider();
    RepositoryHolder getDataManager();
}
