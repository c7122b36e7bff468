/*
 * Supplies tab pages for the forward screen by reading the activity's mode and returning fragments
 * the activity already holds, rather than creating them. getPageTitle and getItem branch on mode
 * the same way, so each mode and position pair maps to one title and one fragment.
 * MODE_FORWARD_CHAT and MODE_FORWARD_FORM_TO_GROUP cover position 0 as groups, SELECT_ASSIGNEE
 * covers 0 as group members and 1 as colleagues, and MODE_SELECT_FRIEND_COLLEAGUE covers 0 as
 * colleagues.
 */
package com.callevik.android.forwardMessage;

import androidx.fragment.app.Fragment;

import com.png.android.R;

public class ForwardTabsAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    /**
     * Fixed at construction and never checked against mode.
     */
    int pageCount;
    ActivityForwardMessage activity;
    public ForwardTabsAdapter(androidx.fragment.app.FragmentManager fm, int pageCount, ActivityForwardMessage activity) {
        super(fm);
        this.pageCount = pageCount;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mode is read on every call rather than cached, and a null mode throws
        // NullPointerException in equals.
        String mode = activity.mode;
        if (mode.equals("MODE_FORWARD_CHAT")) {
            if (position == 0) {
                return activity.getString(R.string.groups);
            }
        } else if (mode.equals("SELECT_ASSIGNEE")) {
            if (position == 0) {
                return activity.getString(R.string.group_members);
            }
            if (position == 1) {
                return activity.getString(R.string.colleagues);
            }
        }
        else if (mode.equals("MODE_SELECT_FRIEND_COLLEAGUE")) {
            if (position == 0) {
                return activity.getString(R.string.colleagues);
            }
        }
        else if (mode.equals("MODE_FORWARD_FORM_TO_GROUP")) {
            if (position == 0) {
                return activity.getString(R.string.groups);
            }
        }
        // Any other mode or position gets a null title.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages reuse the activity's fragment fields, so those fields must be assigned before the
        // pager first asks for an item.
        String mode = activity.mode;
        if (mode.equals("MODE_FORWARD_CHAT")) {
            if (position == 0) {
                return activity.groupsFragment;
            }
        } else if (mode.equals("SELECT_ASSIGNEE")) {
            if (position == 0) {
                return activity.groupMembersFragment;
            }
            if (position == 1) {
                return activity.colleaguesFragment;
            }
        }
        else if (mode.equals("MODE_SELECT_FRIEND_COLLEAGUE")) {
            if (position == 0) {
                return activity.colleaguesFragment;
            }
        }
        else if (mode.equals("MODE_FORWARD_FORM_TO_GROUP")) {
            if (position == 0) {
                return activity.groupsFragment;
            }
        }
        // A position beyond what the mode covers returns null: positions up to 1 for
        // SELECT_ASSIGNEE and only 0 for the other three modes.
        return null;
    }
}
