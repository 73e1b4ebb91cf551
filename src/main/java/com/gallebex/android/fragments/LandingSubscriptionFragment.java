/*
 * Shows a subscription landing card and sends a subscribe click to one of three outcomes, chosen
 * from stored preferences. onCreateView binds the page's image and texts and creates a
 * SubscribeClickListener that holds the same LandingPage and passes it back to onSubscribeClicked.
 * When online, that method tracks two analytics events. It then checks the stored country dial
 * code and operator name to show a toast, open operator selection, or open a payment web view
 * whose URL carries the subscriber alias, phone number and operator code.
 */
package com.gallebex.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.activity.OperatorSelectionActivity;
import com.gallebex.android.activity.SubscriptionWebViewActivity;
import com.gallebex.android.callbacks.TextCallback;
import com.gallebex.android.model.LandingPage;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;

public class LandingSubscriptionFragment extends BaseFragment {

    public LandingSubscriptionFragment() {
    }

    public static LandingSubscriptionFragment newInstance(LandingPage landingPage, TextCallback clickListener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("landingPage", landingPage);
        LandingSubscriptionFragment fragment = new LandingSubscriptionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The page comes from the listener rather than a field, so the fragment keeps no page state
     * between onCreateView and the click.
     */
    void onSubscribeClicked(LandingPage landingPage, View view) {
        if (NetworkConnectionUtil.isConnected(getActivity())) {
            this.analyticsManager.trackLandingPage(Constants.SUBSCRIBE_LANDING_PAGE, landingPage.getbuttonAction(), landingPage.getContentId(), landingPage.getStarId());
            this.analyticsManager.trackSubscriptionWebView("Landing Page", "SubscriptionWebView");
            String dialcode = AppPreferences.getCountryDialCode();
            // An empty code or "91" goes on to the operator checks. Any other code, e.g. "44",
            // only shows the toast and records no journey step, though the analytics above were
            // already sent.
            if((!dialcode.isEmpty()) && (!dialcode.equals("91")) ){
                Toast.makeText(getContext(), "Please go to Nearest SpeedPay Shop. ", Toast.LENGTH_LONG).show();
            }
            else {
                // An empty name or the UNKNOWN_OPERATOR marker sends the user to operator
                // selection, with parent set to "recharge", instead of the payment page.
                if (AppPreferences.getOperatorName().isEmpty() || AppPreferences.getOperatorName().equals("UNKNOWN_OPERATOR")) {
                    Intent aIntent = new Intent(getActivity(), OperatorSelectionActivity.class);
                    aIntent.putExtra("parent", "recharge");
                    this.activity.startActivity(aIntent);
                } else {
                    Intent intent = new Intent(getActivity(), SubscriptionWebViewActivity.class);
                    Log.e(TAG, "Jonas >>> Subscription  url : https://developer.example/payments/v2/index.html?hSubscriberId=" + AppPreferences.getMsisdnAlias() + "&hMsisdn=" + AppPreferences.getMsisdn() + "&hOperator=" + AppPreferences.getOperatorCode());
                    // The base URL comes from a system property, with a default when the property
                    // is unset. The query then appends alias, number and operator code exactly as
                    // AppPreferences returns them.
                    intent.putExtra("url", System.getProperty("gallebex.payment.url", "https://developer.example") + "/payments/v2/index.html?hSubscriberId=" + AppPreferences.getMsisdnAlias() + "&hMsisdn=" + AppPreferences.getMsisdn() + "&hOperator=" + AppPreferences.getOperatorCode());
                    startActivity(intent);
                }
                // Runs after both the operator-selection and payment branches, but not in the
                // toast branch or when offline.
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/RECHARGE_PAGE_FROM_LANDING_PAGE");
            }
        } else {
            showAlert("Oops", "No Internet Connection");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.landing_subscription_layout, container, false);
        ImageView backgroundImageView = (ImageView) view.findViewById(R.id.backgroundImage);
        // The page is required: a missing page throws NullPointerException when its image URL is
        // read on the next line.
        LandingPage landingPage = (LandingPage) this.getArguments().getSerializable("landingPage");
        Glider.load(getActivity(), landingPage.backgroundImageURL, backgroundImageView);
        backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        TextView headerTextView = (TextView) view.findViewById(R.id.smallTextView);
        TextView termsAndConditions = (TextView) view.findViewById(R.id.bigTextView);
        headerTextView.setText(landingPage.getsmallText());
        termsAndConditions.setText(landingPage.gethighlightedText());

        View button = view.findViewById(R.id.subscribeButton);
        button.setOnClickListener(SubscribeClickListener.create(this, landingPage));

        return view;
    }
}
