/*
 * Host callbacks for forward rows: add, remove or click a member, request closing, and supply the
 * row outline and repository access.
 */
package com.callevik.android.forwardMessage;

import android.view.ViewOutlineProvider;

import com.callevik.android.repository.RepositoryHolder;

public interface MemberSelectionListener {
    void addSelected(SelectedMember member);
    void removeMember(SelectedMember member);
    void onContactClicked(SelectedMember member);
    void notifyClose();
    ViewOutlineProvider getOutlineProvider();
    RepositoryHolder getAppComponent();
}
