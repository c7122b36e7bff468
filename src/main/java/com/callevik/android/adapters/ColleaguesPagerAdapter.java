/*
 * Backs a pager with a single page, a message-target fragment built once in the constructor. The
 * same fragment also receives search text through the HomeView listener interface.
 */
package com.callevik.android.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.callevik.android.MessageTargetFragment;
import com.callevik.android.listeners.HomeView;

public class ColleaguesPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    /**
     * Created once and returned for every position, so the pager and searchColleagues always reach
     * the same instance.
     */
    public MessageTargetFragment colleaguesFragment;

    public ColleaguesPagerAdapter(FragmentManager fm) {
        super(fm);
        colleaguesFragment = MessageTargetFragment.newInstance("colleagues",
                true);
    }

    @Override
    public Fragment getItem(int i) {

        return colleaguesFragment;
    }

    // passes the search string to the fragment at the given position
    public void searchColleagues(String substring, int i) {

        // getItem ignores the position, and the cast throws ClassCastException unless the fragment
        // implements HomeView.
        HomeView hv = (HomeView) getItem(i);
        hv.onNameChanged(substring);
    }

    @Override
    public int getCount() {
        return 1;
    }


    @Override
    public CharSequence getPageTitle(int position) {

        return "Colleagues";
    }
}
