/*
 * Supplies a ViewPager with fragments and tab titles held in parallel lists. addFragment appends
 * to the lists together, so index i in each refers to the same page, and getCount, getItem and
 * getPageTitle read them by that position.
 */
package com.callevik.android.ui.caseManagement.caseView;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CaseViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();
    private final List<Boolean> checkedFlags = new ArrayList<>();


    /**
     * The context argument is not stored; only the fragment manager is passed on to the
     * FragmentPagerAdapter base.
     */
    public CaseViewPagerAdapter(FragmentManager fragmentManager, Context ctx) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment, final CharSequence title) {
        fragments.add(fragment);
        titles.add(title);
        checkedFlags.add(true);
    }

    /** Returns the fragments added to this adapter */
    public List<Fragment> getFragments() {
        return fragments;
    }
}
