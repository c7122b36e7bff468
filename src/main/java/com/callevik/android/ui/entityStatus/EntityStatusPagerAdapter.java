/*
 * Supplies the tabs of a message status screen: delivered, seen and, when the chat has media,
 * opened. Each tab is a new fragment that is given the same arguments bundle object. Page titles
 * come from string resources by position.
 */
package com.callevik.android.ui.entityStatus;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.png.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.utils.AppUtils;

public class EntityStatusPagerAdapter extends FragmentPagerAdapter {
    private ModelChat chat;
    private Bundle arguments;
    private Context context;

    public EntityStatusPagerAdapter(Context context,FragmentManager fm, Bundle arguments, ModelChat chat) {

        super(fm);

        this.arguments = arguments;
        this.chat = chat;
        this.context = context;
    }

    @Override
    public int getCount() {
        int count;
        // For example, a chat with no media gives two tabs, delivered and seen, and any media adds
        // the third, opened. chat must be non-null because it is read on every count.
        if (AppUtils.ObjectUtils.isEmpty(chat.getMedia())) {
            count = 2;
        } else {
            count = 3;

        }
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past 2 have no title and return null.
        if (position == 0) {
            return context.getString(R.string.delivered);
        }
        else if (position == 1) {
            return context.getString(R.string.seen);
        }
        else if (position == 2) {
            return context.getString(R.string.opened);
        }
        return null;
    }

    /**
     * The tabs read the entries from the shared arguments when their views are made, so a change
     * of data makes them again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // FragmentPagerAdapter calls this only for a position whose fragment it has not yet
        // created. Positions outside 0 to 2 return null, but getCount never reports more than
        // three pages.
        switch (position) {
            case 0:
                fragment = new DeliveredStatusFragment();
                fragment.setArguments(arguments);
                break;
            case 1:
                fragment = new SeenStatusFragment();
                fragment.setArguments(arguments);
                break;
            case 2:
                fragment = new OpenStausFragment();
                fragment.setArguments(arguments);
                break;
        }
        return fragment;
    }
}
