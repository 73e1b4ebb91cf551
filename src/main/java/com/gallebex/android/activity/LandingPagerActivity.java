/*
 * Reads the page list from the intent and hands it to LandingPageAdapter together with
 * exploreListener. When an explore page reports a star id, the star is fetched and opened in
 * InfinitePagerActivity. The close button finishes the screen. The hub button records a journey
 * step, opens the home screen and finishes this one.
 */
package com.gallebex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.LandingPageAdapter;
import com.gallebex.android.callbacks.TextCallback;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.LandingPage;
import com.gallebex.android.model.firebase.Star;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Constants;

import java.util.ArrayList;

/**
 * Promo pager of landing pages (content play, subscription, refer, explore), passed whole under
 * "landingPages". Close leaves; the hub button goes to the home screen; an explore page opens its
 * star in the star pager.
 */
public class LandingPagerActivity extends BaseActivity {

    private TextCallback exploreListener = new TextCallback() {
        @Override
        public void onText(String starId) {
            // A null or empty star id is ignored, and no fetch is made.
            if (TextUtils.isEmpty(starId)) {
                return;
            }
            if (networkClient == null) {
                // This is a fallback in case networkClient is not set. It is stored in the field,
                // so later taps reuse it.
                networkClient = new FirebaseManager();
            }
            networkClient.getStarById(starId).subscribe(new rx.Subscriber<Star>() {
                @Override
                public void onNext(Star star) {
                    // The star pager takes a list, so the single fetched star is wrapped in a
                    // one-item list.
                    ArrayList<Star> stars = new ArrayList<>();
                    stars.add(star);
                    Intent intent = new Intent(LandingPagerActivity.this, InfinitePagerActivity.class);
                    intent.putExtra(Constants.PARENT, Constants.STAR);
                    intent.putExtra("isFromExplore", true);
                    intent.putParcelableArrayListExtra("starList", stars);
                    startActivity(intent);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    };

    void onCloseClicked(View view) {
        finish();
    }

    void onHubButtonClicked(View view) {
        // The journey is a growing path string. For example, "/A" becomes
        // "/A/HUB_AND_HOME_FROM_LANDING_PAGE".
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/HUB_AND_HOME_FROM_LANDING_PAGE");
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing here means that going back from the home screen does not return to this pager.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_pager);
        findViewById(R.id.landing_close).setOnClickListener(LandingPagerClickListener.create(this));
        findViewById(R.id.landing_hub_button).setOnClickListener(LandingPagerNextClickListener.create(this));

        // This is an unchecked cast of the serialized extra. If the extra is missing, null is
        // passed on to the adapter.
        ArrayList<LandingPage> pages = (ArrayList<LandingPage>) getIntent().getSerializableExtra("landingPages");
        ViewPager pager = (ViewPager) findViewById(R.id.landing_pager);
        pager.setAdapter(new LandingPageAdapter(getSupportFragmentManager(), pages, exploreListener));
    }
}
