/*
 * Stand-in for the page listener of the looping fragment pager library com.common.pager.adapter
 * (not served by any registry; obfuscated in the app as com.c.a.a.b_2, its own name unknown): when
 * the pager comes to rest on one of DialogActionHandler's two extra end pages, it jumps without
 * animation to the real page that the extra page copies, so the pages wrap around.
 */
package com.common.pager.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class LoopingPageChangeListener implements ViewPager.OnPageChangeListener {
    private final ViewPager viewPager;

    public LoopingPageChangeListener(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (state != ViewPager.SCROLL_STATE_IDLE || adapter == null || adapter.getCount() < 3) {
            return;
        }
        int last = adapter.getCount() - 1;
        int current = viewPager.getCurrentItem();
        if (current == 0) {
            viewPager.setCurrentItem(last - 1, false);
        } else if (current == last) {
            viewPager.setCurrentItem(1, false);
        }
    }
}
