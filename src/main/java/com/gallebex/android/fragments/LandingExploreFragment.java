/*
 * Displays an explore landing card built from a LandingPage held in the fragment arguments and
 * reports the explore click. newInstance stores the page in a Bundle and shares the callback
 * through a static field. onCreateView restores the page, loads the background and texts, and
 * attaches ExploreClickListener, which calls onExploreClicked. That method logs analytics, passes
 * the page's star id to the callback when one is set, and shows a toast.
 */
package com.gallebex.android.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.callbacks.TextCallback;
import com.gallebex.android.model.LandingPage;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Glider;

public class LandingExploreFragment extends BaseFragment {

    /**
     * Static and overwritten by each newInstance. After process recreation it may be null, and
     * onExploreClicked then skips the callback.
     */
    private static TextCallback clickListener;
    private LandingPage landingPage;
    private  TextView smallTextView ;
    private  TextView bigTextView ;
    private ImageView backgroundImage;

    public LandingExploreFragment() {
    }

    public static LandingExploreFragment newInstance(LandingPage landingPage, TextCallback clickListener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("landingPage", landingPage);
        LandingExploreFragment.clickListener = clickListener;
        LandingExploreFragment fragment = new LandingExploreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads landingPage, so onCreateView must have run first. The order is analytics, then the
     * callback with the star id, then the toast, which appears whether or not a callback is set.
     */
    void onExploreClicked(View view) {
        this.analyticsManager.trackLandingPage(Constants.EXPLORE_LANDING_PAGE, this.landingPage.getbuttonAction(), this.landingPage.getContentId(), this.landingPage.getStarId());
        if (clickListener != null) {
            clickListener.onText(this.landingPage.getStarId());
        }
        showToast("Explore Now");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View hView = inflater.inflate(R.layout.landing_explore_layout, container, false);

        // getArguments must be non-null and hold the page stored by newInstance, or the binding
        // below throws NullPointerException.
        landingPage = (LandingPage) this.getArguments().getSerializable("landingPage");
        backgroundImage = hView.findViewById(R.id.backgroundImage);
        Glider.load(getActivity(),landingPage.backgroundImageURL,backgroundImage);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        smallTextView = hView.findViewById(R.id.smallTextView);
        bigTextView = hView.findViewById(R.id.bigTextView);
        smallTextView.setText(landingPage.getsmallText());
        bigTextView.setText(landingPage.gethighlightedText());
        View exploreButton = hView.findViewById(R.id.exploreNow);
        exploreButton.setOnClickListener(ExploreClickListener.create(this));

        return hView;
    }

}
