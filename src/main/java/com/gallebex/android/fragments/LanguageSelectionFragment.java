/*
 * Lets the user pick a language from a fetched list and hands the choice to a static ItemActions
 * callback on submit. onCreateView records a journey step, reads the sign-up mode, subscribes to
 * the supported-language stream and wires the submit button. Each arriving list fills the
 * RecyclerView through LanguageAdapter, whose SearchListener stores the chosen language and
 * restyles the button. onCreateView also logs sign-up analytics for the mode and a Facebook
 * registration event, and onDestroyView cancels the pending language subscription.
 */
package com.gallebex.android.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.appevents.AppEventsLogger;
import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.adapter.LanguageAdapter;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.callbacks.ItemActions;
import com.gallebex.android.callbacks.SearchListener;
import com.gallebex.android.model.firebase.SupportedLanguages;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectionFragment extends BaseFragment {


    /**
     * Static, so each newInstance call replaces the callback that every instance uses on submit.
     */
    private static ItemActions listener;
    public static String languageSelectionName = "com.gallebex.android.LANGUAGE_SELECTION";

    private RecyclerView recyclerView;
    private LanguageAdapter languageAdapter;
    /**
     * Null until the adapter reports a choice. onSubmitClicked treats null and empty the same way.
     */
    private String selectedLanguage;
    private String mode;
    private Button submitButton;
    private rx.Subscription languageSubscription;

    public LanguageSelectionFragment() {
    }

    /**
     * The mode travels in the arguments Bundle, so it is restored with the fragment, while the
     * listener only lives in the static field.
     */
    public static LanguageSelectionFragment newInstance(ItemActions clickListener, String mode) {
        LanguageSelectionFragment languageSelectionFragment = new LanguageSelectionFragment();
        listener = clickListener;
        Bundle args = new Bundle();
        args.putString("mode", mode);
        languageSelectionFragment.setArguments(args);
        Log.d("MobileFB", "Inside Lang Selection Fragment");
        return languageSelectionFragment;
    }

    /**
     * The adapter calls this when a language is chosen. It switches the submit button to the
     * rounded, white-text style as a sign that submit now proceeds.
     */
    private SearchListener languageListener = new SearchListener() {
        @Override
        public void onSearch(String language) {
            Log.e("LANGUAGE_SELECTION_FRAG", "Selected Language : " + language);
            selectedLanguage = language;
            submitButton.setBackgroundResource(R.drawable.roundcornerbutton);
            submitButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    };

    void onSubmitClicked(View view) {
        // With no choice, only a toast appears and neither the journey nor the callback is
        // touched.
        if (selectedLanguage != null && !TextUtils.isEmpty(selectedLanguage)) {
            AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/LANGUAGE_SELECTION_CLICKED/WELCOME_SCREEN");
            listener.share(selectedLanguage);
        } else {
            showToast("Please select a Language");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.language_selection_fragment, container, false);

        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/LANGUAGE_SELECTION_PAGE");

        Bundle args = this.getArguments();
        if (args != null) {
            mode = args.getString("mode");
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.language_selection_recyclerview);
        submitButton = (Button) view.findViewById(R.id.submitLanguageSelectionButton);

        // Creates a FirebaseManager when the base class left no client, so the language request
        // below has a client.
        if (networkClient == null) {
            networkClient = new FirebaseManager();
        }

        rx.Subscriber listOfLanguages = new rx.Subscriber() {
            @Override
            public void onError(Throwable e) {

            }

            // Stores the lower-cased names, e.g. "Hindi" as "hindi", in preferences, then builds a
            // fresh adapter and layout manager each time a list arrives.
            public void onLanguagesLoaded(List<SupportedLanguages> languageList) {
                ArrayList<String> languageNames = new ArrayList<>();
                for (SupportedLanguages supportedLanguage : languageList) {
                    languageNames.add(supportedLanguage.getLanguage().toLowerCase());
                }
                AppPreferences.setLanguageNames(languageNames);
                languageAdapter = new LanguageAdapter(languageList, getActivity().getApplicationContext(), languageListener, recyclerView);

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(languageAdapter);
            }

            @Override
            public void onCompleted() {
            }

            // Untyped emissions are handed on to the typed handler
            @Override
            public void onNext(Object o) {
                onLanguagesLoaded((List) o);
            }

        };

        // The subscription is kept so it can be cancelled when the view is destroyed.
        languageSubscription = networkClient.getSupportedLanguages(getActivity())
                .observeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(listOfLanguages);

        submitButton.setOnClickListener(LanguageSubmitClickListener.create(this));

        // The mode from newInstance picks the sign-up source label, compared case-insensitively.
        // Any other value only logs.
        if (mode.equalsIgnoreCase("Firebase")) {
            Log.e(TAG, "alias :" + AppPreferences.getMsisdnAlias());
            AnalyticsTracker.getInstance(getActivity()).trackSignupSuccess(AppPreferences.getMsisdnAlias(), AppPreferences.getCityName(), AppPreferences.getCityName(), AppPreferences.getOperatorName(), "FireBase", "true");
        } else if (mode.equalsIgnoreCase("CallForOtp")) {
            AnalyticsTracker.getInstance(getActivity()).trackSignupSuccess(AppPreferences.getMsisdnAlias(), AppPreferences.getCityName(), AppPreferences.getCityName(), AppPreferences.getOperatorName(), "CallForOtp", "true");
        } else {
            Log.e(TAG, "signUp success");
        }

        // Sends the registration event with the subscriber alias and phone number each time the
        // view is created, including after recreation.
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        Bundle facebookParams = new Bundle();
        facebookParams.putString("SubscriberId", this.prefs.getMsisdnAlias());
        facebookParams.putString("PhoneNumber", this.prefs.getMsisdn());
        logger.logEvent("fb_mobile_complete_registration", facebookParams);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops list deliveries that would touch recyclerView after the view is
        // gone. Nulling the field means a later call skips the unsubscribe.
        if (languageSubscription != null) {
            languageSubscription.unsubscribe();
            languageSubscription = null;
        }
        super.onDestroyView();
    }

}
