/*
 * Declares callbacks for actions on a group, such as refreshing, opening chat, leaving, muting,
 * sharing and reporting.
 */
package com.callevik.android;

public interface GroupActionsView {
    void onRefresh();

    void onOpenChat();

    void onLeaveGroup();

    void onAddMember();

    void onEditGroup();

    void onDeleteGroup();

    void onMuteGroup();

    void onShare();

    void onReportGroup();
}
