/*
 * Delivered tab of the message status screen. It reuses the seen tab's split into reached and
 * not-reached members, and counts "DELIVERED" plus everything the base counts.
 */
package com.callevik.android.ui.entityStatus;

import com.png.android.R;

/**
 * Tab of the message status screen: the members the message reached, and those it has not yet.
 */
public class DeliveredStatusFragment extends SeenStatusFragment {

    /** Seen and opened messages were delivered first. */
    @Override
    protected boolean hasReached(String status) {
        // The comparison ignores case. For example, "read" is not "DELIVERED" but the base counts
        // it, so it lands in the delivered list.
        return "DELIVERED".equalsIgnoreCase(status) || super.hasReached(status);
    }

    @Override
    protected int getReachedTitle() {
        return R.string.delivered_to;
    }

    @Override
    protected int getNotReachedTitle() {
        return R.string.not_yet_delivered;
    }
}
