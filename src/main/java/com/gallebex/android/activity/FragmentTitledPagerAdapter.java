/*
 * Backs a pager with fragments kept in an ordered list: FragmentStatePagerAdapter asks getCount
 * and getItem for pages, and saves and destroys fragment state as pages leave its window.
 */
package com.gallebex.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTitledPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * A fragment's index in this list is its page position; addFragment appends titles to the
     * second list in the same order.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mFragmentTitles = new ArrayList<>();

    public FragmentTitledPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns the live list, so outside edits change the pages, but the pager only notices after
     * notifyDataSetChanged.
     */
    public List<Fragment> getFragments() {
        return mFragments;
    }

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mFragmentTitles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to getCount()-1 throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
