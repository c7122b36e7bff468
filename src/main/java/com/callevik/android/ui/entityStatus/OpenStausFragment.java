/*
 * Open tab of the message status screen, for media. It keeps the seen tab's split and titles but
 * counts only "OPENED" as reached.
 */
package com.callevik.android.ui.entityStatus;

import com.png.android.R;

/**
 * Tab of the message status screen, for media: the members who opened it, and those who have not
 * yet.
 */
public class OpenStausFragment extends SeenStatusFragment {

    @Override
    protected boolean hasReached(String status) {
        // Unlike the base, "SEEN" and "READ" fall into the not-yet-opened list. The comparison
        // ignores case.
        return "OPENED".equalsIgnoreCase(status);
    }

    @Override
    protected int getReachedTitle() {
        return R.string.opened_by;
    }

    @Override
    protected int getNotReachedTitle() {
        return R.string.not_yet_opened;
    }
}
