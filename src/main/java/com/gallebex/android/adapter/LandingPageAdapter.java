/*
 * Pages through landing screens, building one fragment per LandingPage. The page's integer type
 * picks the fragment class, and every fragment receives the same TextCallback.
 */
package com.gallebex.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gallebex.android.callbacks.TextCallback;
import com.gallebex.android.fragments.LandingContentPlayFragment;
import com.gallebex.android.fragments.LandingExploreFragment;
import com.gallebex.android.fragments.LandingReferFragment;
import com.gallebex.android.fragments.LandingSubscriptionFragment;
import com.gallebex.android.model.LandingPage;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;

public class LandingPageAdapter extends FragmentPagerAdapter {
    private ArrayList<LandingPage> pages;
    /**
     * The one callback is handed to every page fragment this adapter creates.
     */
    TextCallback listener;

    public LandingPageAdapter(FragmentManager fragmentManager, ArrayList<LandingPage> pages, TextCallback listener) {
        super(fragmentManager);
        this.pages = pages;
        this.listener = listener;
    }

    @Override
    public int getCount() {

        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        LandingPage landingPage = pages.get(position);
        Log.e("LANDINGPAGEADAPTER", "landingPage case : " + position + " type :" + landingPage.getType());
        // Type 1 gives the content-play page, 2 the subscription page and 3 the refer page. Any
        // other value, including 0 or a negative number, falls through to the explore page.
        return (landingPage.getType() == 1) ?
                LandingContentPlayFragment.newInstance(landingPage, listener) :
                (landingPage.getType() == 2) ?
                        LandingSubscriptionFragment.newInstance(landingPage, listener) :
                        (landingPage.getType() == 3) ? LandingReferFragment.newInstance(landingPage, listener) :
                                LandingExploreFragment.newInstance(landingPage, listener);

    }
}
