/*
 * Provides the three fixed intro pages for a pager, in this order: cast, download, trial. A new
 * fragment is created whenever the pager asks for a page.
 */
package com.gallebex.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.fragments.IntroCastFragment;
import com.gallebex.android.fragments.IntroDownloadFragment;
import com.gallebex.android.fragments.IntroTrialFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        // This fixed count must stay in step with the cases in getItem.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Positions outside 0 to 2 return null, so the count above keeps the pager from requesting
        // them.
        switch (position) {
            case 0:
                fragment = new IntroCastFragment();
                break;
            case 1:
                fragment = new IntroDownloadFragment();
                break;
            case 2:
                fragment = new IntroTrialFragment();
                break;
        }
        return fragment;

    }
}
