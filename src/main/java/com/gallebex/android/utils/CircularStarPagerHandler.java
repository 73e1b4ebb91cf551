package com.gallebex.android.utils;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.common.pager.adapter.LoopingPageChangeListener;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.model.firebase.Star;

import java.util.ArrayList;

/**
 * Page listener of the looping star pager (star i sits at page i + 1): wraps around at both ends
 * and records each star scrolled to.
 */
public class CircularStarPagerHandler extends LoopingPageChangeListener {
    private final ArrayList<Star> stars;
    private final Activity activity;

    public CircularStarPagerHandler(ViewPager viewPager, ArrayList<Star> stars, Activity activity) {
        super(viewPager);
        this.stars = stars;
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The base listener's wrap-around runs before the check below.
        super.onPageSelected(position);
        // A null list or an end page (0 or stars.size() + 1) records nothing; with 4 stars, page 3
        // records stars.get(2).
        if (stars == null || position < 1 || position > stars.size()) {
            return;
        }
        Star star = stars.get(position - 1);
        AnalyticsTracker.getInstance(activity).trackStarScrollInfo(star.getStarId(), star.getStarName());
    }
}
