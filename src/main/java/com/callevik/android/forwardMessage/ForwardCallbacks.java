package com.callevik.android.forwardMessage;

import android.view.ViewOutlineProvider;

/**
 * Callbacks for the chosen-member strip: a click on a removable member and the avatar outline.
 */
public interface ForwardCallbacks {
    void onMemberRemoved(SelectedMember member);
    void onMemberClicked(SelectedMember member);
    ViewOutlineProvider getOutlineProvider();
}
