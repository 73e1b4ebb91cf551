/*
 * Shows a landing card with a background image, two texts and a play button, all taken from a
 * LandingPage passed in the fragment arguments. newInstance puts the page in a Bundle and keeps
 * the callback in a static field. onCreateView reads the page back, binds the views and routes the
 * play button through PlayClickListener to fetchUrl. When online, fetchUrl resolves a playback URL
 * from the page's content id through the DRM client, records analytics and a user-journey step,
 * then requests the movie record for the same id.
 */
package com.gallebex.android.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.callbacks.TextCallback;
import com.gallebex.android.model.LandingPage;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;
import com.soldatec.android.drm.SoldatecDrm;

public class LandingContentPlayFragment extends BaseFragment {
    public static String contentPlayFragmentName = "com.gallebex.android.LandingContentPlayFragment";
    private static TextCallback clickListener;
    public static String logTag = "LPContentPlayFragment";

    /**
     * Set by fetchUrl. It stays null until a lookup succeeds and keeps its previous value when a
     * later lookup throws.
     */
    String playbackUrl = null;

    private TextView bigTextView;
    private ImageView backgroundImage;
    private LandingPage landingPage;
    private TextView smallTextView;

    void fetchUrl(View hView) {
        if (NetworkConnectionUtil.isConnected(getActivity())) {
            String hId = landingPage.getContentId();
            Log.e(logTag, "fetchUrl(" + hId + ")");
            // A null or empty id only shows a toast, so no analytics, journey step or movie
            // request happens in that case.
            if (TextUtils.isEmpty(hId)) {
                showToast("Oops! Error occurred!");
            } else {
                // The id must parse as an integer. A non-numeric id throws NumberFormatException,
                // which is caught and logged, and the analytics and movie request below still run.
                try {
                    playbackUrl = SoldatecDrm.getInst().getTopLevelVodM3u8Url(Integer.parseInt(hId));
                    Log.d(logTag, "Soldatec Url : " + this.playbackUrl);
                } catch (Exception e) {
                    Log.e(logTag, "Error while fetching URL : " + e.toString());
                }
                this.analyticsManager.trackLandingPage(Constants.CONTENT_PLAY_LANDING_PAGE, this.landingPage.getbuttonAction(), this.landingPage.getContentId(), this.landingPage.getStarId());
                // Appends a step to the stored journey path, e.g. "/A" becomes
                // "/A/PLAYBACK_FROM_LANDING_PAGE", and each repeated click appends it again.
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/PLAYBACK_FROM_LANDING_PAGE");
                networkClient.getMovieById(hId).subscribe(new rx.Subscriber() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    public void onMovieLoaded(Movie obj) {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // Untyped emissions are handed on to the typed handler
                    @Override
                    public void onNext(Object o) {
                        onMovieLoaded((Movie) o);
                    }
                });
            }
            // This return keeps the offline alert below for the disconnected case only.
            return;
        }
        showAlert("Oops", "No Internet Connection");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View hView = inflater.inflate(R.layout.landing_content_play_layout, container, false);
        // The arguments must hold the page under the key newInstance uses, or the view binding
        // below throws NullPointerException.
        this.landingPage = (LandingPage) getArguments().getSerializable("landingPage");
        this.backgroundImage = (ImageView) hView.findViewById(R.id.backgroundImage);
        this.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.smallTextView = (TextView) hView.findViewById(R.id.smallTextView);
        this.smallTextView.setText(this.landingPage.getsmallText());
        this.bigTextView = (TextView) hView.findViewById(R.id.bigTextView);
        this.bigTextView.setText(this.landingPage.gethighlightedText());
        Button play = (Button) hView.findViewById(R.id.playButton);
        Glider.load(getActivity(), this.landingPage.backgroundImageURL, this.backgroundImage);
        Log.d(logTag, "LANDING PAGE" + this.landingPage.getType() + " " + this.landingPage.getContentId());
        play.setOnClickListener(PlayClickListener.create(this));
        return hView;
    }

    public static LandingContentPlayFragment newInstance(LandingPage landingPage, TextCallback clickListener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("landingPage", landingPage);
        // Kept in a static field, so the latest newInstance call replaces the callback for every
        // instance.
        LandingContentPlayFragment.clickListener = clickListener;
        LandingContentPlayFragment fragment = new LandingContentPlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
