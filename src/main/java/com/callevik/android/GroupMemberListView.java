/*
 * Callbacks a presenter drives while loading group members: show progress, hide it, then hand over
 * the loaded list.
 */
package com.callevik.android;

import com.callevik.android.ui.base.BaseView;

import java.util.List;

/**
 * View contract for screens that load and list group members.
 */
public interface GroupMemberListView extends BaseView {

    void showProgress();

    void hideProgress();

    void showGroupMembers(List members);
}
