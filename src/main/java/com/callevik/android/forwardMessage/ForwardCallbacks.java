/*
 * Callbacks a selected-member chip uses to report removal and obtain its clipping outline.
 */
package com.callevik.android.forwardMessage;

import android.view.ViewOutlineProvider;

public interface ForwardCallbacks {
    void onChipRemoved(SelectedMember member);
    void onMemberDeselected(SelectedMember member);
    ViewOutlineProvider getListOutlineProvider();
}
