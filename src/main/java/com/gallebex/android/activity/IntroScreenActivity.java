/*
 * Runs an intro carousel of TabPagerAdapter pages with a circle indicator and a Next button. The
 * button reads "Start Free Trial" on one computed page and opens LoginActivity when pressed on the
 * last page. The label is recomputed from the current item and the adapter count both while
 * scrolling and after each click.
 */
package com.gallebex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.TabPagerAdapter;
import com.gallebex.android.utils.Log;
import com.viewpagerindicator.CirclePageIndicator;

public class IntroScreenActivity extends BaseActivity {
    private ViewPager introPager;
    private Button nextButton;
    private CirclePageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_screen);

        nextButton = (Button) findViewById(R.id.nextButton);
        introPager = (ViewPager) findViewById(R.id.introViewPager);
        TabPagerAdapter introPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        introPager.setAdapter(introPagerAdapter);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(introPager);
        float density = getResources().getDisplayMetrics().density;
        // Converts a 5 dp radius to pixels; at density 2.0 the dots get a radius of 10 px.
        indicator.setRadius(5 * density);


        introPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The special page is count / 2 + 1 in integer division: a count of 4 gives page
                // 3, the last one, and a count of 6 gives page 4.
                if (introPager.getCurrentItem() == (introPager.getAdapter().getCount() / 2) + 1) {
                    nextButton.setText("Start Free Trial");

                } else {
                    nextButton.setText("Next");
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        nextButton.setOnClickListener(this::onNextClick);

    }

    /**
     * Returns the current page index shifted by i, without checking it against the adapter count.
     */
    private int getItem(int i) {
        return introPager.getCurrentItem() + i;
    }

    void onNextClick(View view) {

        // Before the last page it smooth-scrolls one page forward. On the last page it opens
        // LoginActivity and finishes, so Back does not return to the intro.
        if (introPager.getCurrentItem() < introPager.getAdapter().getCount() - 1) {
            introPager.setCurrentItem(getItem(1), true);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

        Log.e(TAG, " Alex >>> current Item : " + introPager.getCurrentItem());

        // setCurrentItem has already updated the current item, so the label here matches the page
        // being scrolled to.
        if (introPager.getCurrentItem() == (introPager.getAdapter().getCount() / 2) + 1) {
            nextButton.setText("Start Free Trial");

        } else {
            nextButton.setText("Next");
        }

    }

}
