/*
 * Shows a refer landing card from a LandingPage in the fragment arguments and opens the contact
 * list screen when its action button is pressed. onCreateView binds the background, a header, a
 * second small text and a big text. It then wires ReferClickListener to onReferClicked, which
 * starts FetchContactList and appends a step to the stored user journey.
 */
package com.gallebex.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.activity.FetchContactList;
import com.gallebex.android.callbacks.TextCallback;
import com.gallebex.android.model.LandingPage;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Glider;

public class LandingReferFragment extends BaseFragment {

    /**
     * Stores the page under the "landingPage" key that onCreateView reads back.
     */
    public static LandingReferFragment newInstance(LandingPage landingPage, TextCallback clickListener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("landingPage", landingPage);
        LandingReferFragment fragment = new LandingReferFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public LandingReferFragment() {
    }

    void onReferClicked(View view) {
        // The activity starts before the journey step is appended. Both happen on every click, so
        // repeated clicks add repeated journey entries.
        startActivity(new Intent(getActivity(), FetchContactList.class));
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/REFER_PAGE_FROM_LANDING_PAGE");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.landing_refer_layout, container, false);
        LandingPage landingPage = (LandingPage) this.getArguments().getSerializable("landingPage");
        ImageView backgroundImageView = (ImageView) view.findViewById(R.id.backgroundImage);
        backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        TextView headerTextView = (TextView) view.findViewById(R.id.smallTextView1);
        TextView termsAndConditions2 = (TextView) view.findViewById(R.id.smallTextView2);
        TextView bigTextView = (TextView) view.findViewById(R.id.bigTextView);
        // Without a page, the image and texts keep their layout defaults. The button is still
        // wired, so a click still opens the contact list.
        if (landingPage != null) {
            Glider.load(getActivity(), landingPage.backgroundImageURL, backgroundImageView);
            headerTextView.setText(landingPage.getsmallText());
            termsAndConditions2.setText(landingPage.getSecondSmallText());
            bigTextView.setText(landingPage.gethighlightedText());
        }

        Button button = (Button) view.findViewById(R.id.actionButton);
        button.setOnClickListener(ReferClickListener.create(this));

        return view;
    }
}
