/*
 * Runs the splash screen that starts the app session and then hands over to HomeActivity. onCreate
 * sets the greeting text and reads launch extras and registration state. It then starts DRM
 * initialization, job scheduling and the welcome advertisement one after another without waiting
 * on their results. Every DRM outcome leads through loadMoviesAndScan and prepareSession to
 * openHomeScreen, which fetches the supported languages, starts HomeActivity with them and the
 * saved launch extras, and finishes this screen. The steps share the inherited networkClient,
 * which several methods create lazily, and most results are written to AppPreferences rather than
 * returned.
 */
package com.gallebex.android.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile.EndpointProfileUser;
import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.InAppJob;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.PartnerAdvertise;
import com.gallebex.android.model.firebase.SupportedLanguages;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.soldatec.SoldaTecManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.JobStatePrefs;
import com.gallebex.android.services.MovieScannerService;
import com.gallebex.android.utils.AppConstants;
import com.gallebex.android.utils.AppStartAction;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.MiscUtils;
import com.gallebex.android.utils.NetworkConnectionUtil;
import com.gallebex.android.utils.WelcomeScreenUtils;
import com.gallebex.android.utils.amazonaws.AWSMobileClient;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WelcomeScreenActivity extends BaseActivity {
    /**
     * Set from the launch extras in setupStartupState and forwarded to HomeActivity by
     * openHomeScreen; stays false when the intent has no extras.
     */
    private boolean isFromNotification = false;
    /**
     * Launch action read from the extras; null when absent, which together with isFromNotification
     * being false makes openHomeScreen send only the notification flag.
     */
    private AppStartAction appStartAction;

    /**
     * Picks a greeting by comparing the stored default language case-insensitively against four
     * names; Telugu and Malayalam share the same text, and any other language keeps the text from
     * the layout.
     */
    private void setWelcomeText() {
        TextView welcomeText = findViewById(R.id.welcomeText);
        uk.co.chrisjenx.calligraphy.CalligraphyUtils.applyFontToTextView(this, welcomeText, uk.co.chrisjenx.calligraphy.CalligraphyConfig.get(), "Ruffle-Beauty.ttf");

        if (AppPreferences.getDefaultLanguage().equalsIgnoreCase("tamil")) {
            welcomeText.setText("Vanakkam");
        } else if (AppPreferences.getDefaultLanguage().equalsIgnoreCase("Telugu")) {
            welcomeText.setText("Swagatham");
        } else if (AppPreferences.getDefaultLanguage().equalsIgnoreCase("Kannada")) {
            welcomeText.setText("Swagatha");
        } else if (AppPreferences.getDefaultLanguage().equalsIgnoreCase("Malayalam")) {
            welcomeText.setText("Swagatham");
        }
    }

    private void setupStartupState() {
        // A user counts as registered only when the alias is non-empty and the registered flag is
        // set; such users hide the success label, while all others are tracked as a first install.
        if (AppPreferences.getMsisdnAlias() != null && !TextUtils.isEmpty(AppPreferences.getMsisdnAlias()) && AppPreferences.isRegisteredUser()) {
            findViewById(R.id.sucessfullyRegisteredLabel).setVisibility(View.GONE);
            // Registered user whose stored version differs from "3.2.5"
            if (!AppPreferences.getVersion().equalsIgnoreCase("3.2.5")) {
                analyticsManager.trackUpdateInstall();
                MiscUtils.getVersion(this);
            }
        } else {
            analyticsManager.trackFirstInstall();
            MiscUtils.getVersion(this);
        }
        // Extras are read here, before any asynchronous startup work begins, so both fields are
        // already in place when openHomeScreen builds its intent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isFromNotification = extras.getBoolean("isFromNotification");
            appStartAction = (AppStartAction) extras.getSerializable("INTENT_APP_START_ACTION_OBJ");
        }

        //Set the Pinpoint endpoint user to the msisdn alias
        if (null != AppPreferences.getMsisdnAlias() && !TextUtils.isEmpty(AppPreferences.getMsisdnAlias())) {
            EndpointProfileUser user = new EndpointProfileUser();
            user.setUserId(AppPreferences.getMsisdnAlias());
            AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().currentEndpoint().setUser(user);
        }
    }

    /**
     * Shows an unexpired Welcome partner image as the background, falling back to the bundled
     * drawable.
     */
    private void loadWelcomeAdvertise() {
        final ImageView backgroundImage = findViewById(R.id.welcome_background_image);
        if (networkClient == null) {
            networkClient = new FirebaseManager();
        }
        networkClient.getPartners(this, AppPreferences.getDefaultLanguage()).subscribe(new rx.Subscriber() {
            public void onAdvertisesLoaded(ArrayList<PartnerAdvertise> advertises) {
                // The inbox flag is set whenever a list arrives, even an empty one; a null or
                // empty list leaves the layout's background untouched.
                AppPreferences.setInboxShow(true);
                if (advertises != null && advertises.size() > 0) {
                    // Each entry sets the background in turn, so the last entry in the list
                    // decides the final image.
                    for (PartnerAdvertise advertise : advertises) {
                        if (advertise.type.equalsIgnoreCase("Welcome")) {
                            // expiryTime is scaled by 1000 to compare with milliseconds; for
                            // example 1,000,000 becomes 1,000,000,000 ms, and the image loads only
                            // while the current time is below that.
                            if (System.currentTimeMillis() < (advertise.expiryTime * 1000L)) {
                                Log.e(TAG, "imageUrl :" + advertise.imageUrl);
                                Glider.load(WelcomeScreenActivity.this, advertise.imageUrl, backgroundImage);
                            } else {
                                backgroundImage.setImageResource(R.drawable.new_login_background);
                            }
                        } else {
                            backgroundImage.setImageResource(R.drawable.new_login_background);
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Object o) {
                // The raw Subscriber receives Object, so each emission is cast to the advertise
                // list; any other type would throw ClassCastException here.
                onAdvertisesLoaded((ArrayList<PartnerAdvertise>) o);
            }
        });
    }

    /**
     * Schedule jobs
     */
    private void scheduleJobs() {
        // Registers the recurring job first, then asks the backend whether the tutorial job should
        // also be scheduled.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));

        WelcomeScreenUtils.galleBexJobScheduler(dispatcher); //Register GalleBex job
        if (networkClient == null) {
            networkClient = new FirebaseManager();
        }

        networkClient.getInAppJobs(this).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {

            public void onInAppJobLoaded(InAppJob inAppJob) {
                // The tutorial job is scheduled only while fewer runs than max_count have happened
                // and no job is marked started; for example, a count of 2 with max_count 3
                // schedules it, while a count of 3 does not.
                if (JobStatePrefs.getTutorialJobCount() < inAppJob.max_count && !JobStatePrefs.isJobStarted()) {
                    WelcomeScreenUtils.tutorialJobSchedule(dispatcher);
                }
            }

            @Override
            public void onCompleted() {

            }

            // Errors are swallowed, so a failed fetch simply skips the tutorial job.
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Object o) {
                onInAppJobLoaded((InAppJob) o);
            }
        });
    }

    /**
     * Starts the DRM client off the main thread and routes its outcomes toward prepareSession,
     * which is the only path to the home screen.
     */
    private void initializeDrm() {
        SoldaTecManager
                .initialize(this)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    public void onDrmDone(Void aVoid) {
                        // Each emission only refreshes the network flag; the real continuation is
                        // in onCompleted.
                        updateConnectivityFlag();
                    }

                    @Override
                    public void onCompleted() {
                        updateConnectivityFlag();
                        AppPreferences.setPaVerified(true); //SET NETWORK VERIFICATION TO TRUE.
                        // After verification, the remaining-days query gates the rest of startup;
                        // the day count is received but not used beyond that.
                        SoldaTecManager.getRemainingDays()
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new rx.Subscriber() {
                                    public void onDrmInitialized(Integer noOfDays) {
                                        // loadMoviesAndScan and prepareSession both set
                                        // networkClient before loadSubscriptionPlan runs, which
                                        // matters because loadSubscriptionPlan uses that field
                                        // without a null check.
                                        loadMoviesAndScan();
                                        prepareSession();
                                        loadGreeting();
                                        loadSubscriptionPlan();
                                        syncUserData();
                                    }

                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        // On failure only the movie load and session start run, so
                                        // the greeting, plan and user sync are skipped but the
                                        // user still reaches home.
                                        Log.e(TAG, "onError: Failed to initialize Pan Access DRM - " + throwable);
                                        loadMoviesAndScan();
                                        prepareSession();
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        onDrmInitialized((Integer) o);
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed initialization still lets startup continue to home; the failure
                        // is then recorded for analytics with its message and the alias.
                        loadMoviesAndScan();
                        prepareSession();
                        updateConnectivityFlag();
                        analyticsManager.trackSigninFailed(throwable.getMessage(), AppPreferences.getMsisdnAlias());
                    }

                    @Override
                    public void onNext(Object o) {
                        onDrmDone((Void) o);
                    }
                });
    }

    /**
     * Records whether the device was online at the DRM login attempt; it is called on emission,
     * completion and error of the initialization.
     */
    private void updateConnectivityFlag() {
        if (NetworkConnectionUtil.isConnected()) {
            AppPreferences.setPaLoginWithNetwork(true);
        } else {
            AppPreferences.setPaLoginWithNetwork(false);
        }
    }

    /**
     * Subscribing is what triggers the greeting callback's work; the emitted string is received
     * but not used here.
     */
    private void loadGreeting() {
        getGreetingObservable()
                .subscribe(new rx.Subscriber() {
                    public void onGreetingLoaded(String s) {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(Object o) {
                        onGreetingLoaded((String) o);
                    }
                });
    }

    /**
     * Builds the greeting stream from WelcomeScreenCallback; no schedulers are applied here.
     */
    private rx.Observable<String> getGreetingObservable() {
        return rx.Observable
                .create(WelcomeScreenCallback.create(this));
    }

    /**
     * Stores the current pack name and reports sign-in success; no schedulers are set, so the
     * callback runs on whatever thread getProductPack emits on.
     */
    private void loadSubscriptionPlan() {
        networkClient.getProductPack(AppPreferences.getSubProdId())
                .subscribe(new rx.Subscriber() {
                    public void onPlanLoaded(String s) {
                        // A sub product id of 0 means a trial user
                        if (AppPreferences.getSubProdId() == 0) {
                            AppPreferences.setPresentPack("TRIAL");
                        } else {
                            AppPreferences.setPresentPack(s);
                        }
                        // The flag is set on both branches, so a pack counts as present for trial
                        // users too.
                        AppPreferences.setProductIdPresent(true);

                        analyticsManager.trackSigninSuccess(AppPreferences.getMsisdnAlias());
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(Object o) {
                        onPlanLoaded((String) o);
                    }
                });
    }

    /**
     * When online, user data is sent now and the result is ignored; when offline, the recurring
     * job and the network job are scheduled instead.
     */
    private void syncUserData() {
        if (NetworkConnectionUtil.isConnected()) {
            WelcomeScreenUtils
                    .sendUserData(prefs)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onNext(Object o) {
                        }
                    });
        } else {
            //Schedule firebase job
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
            WelcomeScreenUtils.galleBexJobScheduler(dispatcher);
            WelcomeScreenUtils.networkScheduler(dispatcher);
        }
    }

    /**
     * Runs on every DRM outcome, so alias holders are marked registered even when DRM fails.
     */
    private void prepareSession() {

        if (AppPreferences.getMsisdnAlias() != null && !TextUtils.isEmpty(AppPreferences.getMsisdnAlias())) {
            if (!AppPreferences.isRegisteredUser()) {
                AppPreferences.setRegisteredUser(true);
            }
        }
        networkClient = getNetworkClient();
        // The cracker time is saved whenever it arrives; openHomeScreen is called without waiting
        // for it.
        networkClient.getPlaybackCrackerTime().subscribe(AppPreferences::setCrackerCountTime);
        openHomeScreen();
    }

    /**
     * This activity is finished once the language list loads; on error the error is printed and
     * home opens with an empty list.
     */
    private void openHomeScreen() {
        // Languages load on the computation scheduler and the result is handled on the main
        // thread, where the activity can be started.
        networkClient.getSupportedLanguages(this)
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    public void onLanguagesLoaded(List<SupportedLanguages> supportedLanguages) {
                        AppPreferences.setNoReset(true);
                        Intent intent = new Intent(WelcomeScreenActivity.this, HomeActivity.class);
                        intent.putExtra("supportedLanguages", (Serializable) supportedLanguages);
                        // NEW_TASK with CLEAR_TOP, together with finish() below, brings
                        // HomeActivity forward with any activities above it cleared, and does not
                        // leave this screen behind it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Launch extras are forwarded only when the app came from a notification
                        // or carried an action; for example, isFromNotification false with an
                        // action set still forwards both, while neither present sends just false.
                        if (!isFromNotification && (appStartAction == null || appStartAction.getAction() == null)) {
                            intent.putExtra("isFromNotification", false);
                        } else {
                            intent.putExtra("isFromNotification", isFromNotification);
                            intent.putExtra("INTENT_APP_START_ACTION_OBJ", appStartAction);
                        }
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // A failed fetch still opens home with an empty language list, so startup
                        // never stalls here.
                        onLanguagesLoaded(new ArrayList<SupportedLanguages>());
                    }

                    @Override
                    public void onNext(Object o) {
                        onLanguagesLoaded((List<SupportedLanguages>) o);
                    }
                });
    }

    /**
     * Requests the user's local movie list on an io thread, ignoring the result, and starts the
     * file scan when write permission allows.
     */
    private void loadMoviesAndScan() {
        if (networkClient == null) {
            networkClient = new FirebaseManager();
        }
        networkClient.getLocalMovies(AppPreferences.getMsisdnAlias()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io()).subscribe(new rx.Subscriber() {
            public void onLocalMoviesLoaded(List<LocalMovie> localMovies) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object o) {
                onLocalMoviesLoaded((List<LocalMovie>) o);
            }
        });

        if (WelcomeScreenUtils.hasWritePermissions(this)) {
            Intent intent = new Intent(this, MovieScannerService.class);
            startService(intent);
        } else {
            // Without write permission no scan runs, and the scan is marked completed straight
            // away.
            AppConstants.scanCompleted = true;
        }
    }

    /**
     * Resolves the user's pack and hands its name to the caller's listener through onNext only;
     * onCompleted is never called, and on error the listener receives nothing.
     */
    void checkSubscription(final rx.Subscriber listener) {
        if (networkClient == null) {
            networkClient = new FirebaseManager();
        }
        // A sub product id of 0 means a trial user
        if (AppPreferences.getSubProdId() == 0) {
            AppPreferences.setPresentPack("TRIAL");
            AppPreferences.setProductIdPresent(true);
            // The trial path answers synchronously without any network call.
            listener.onNext("TRIAL");

        } else {
            networkClient.getProductPack(AppPreferences.getSubProdId())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        public void onSubscriptionLoaded(String s) {
                            AppPreferences.setPresentPack(s);
                            AppPreferences.setProductIdPresent(true);

                            // Matching is case-insensitive, but the attribute uses the fixed
                            // spelling, so "tamil" stores "Tamil"; pack names outside these four
                            // leave the endpoint untouched.
                            if (s.equalsIgnoreCase("All")) {
                                AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().addAttribute("SubscriptionPack", Arrays.asList("All"));
                                AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();
                            } else if (s.equalsIgnoreCase("Tamil")) {
                                AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().addAttribute("SubscriptionPack", Arrays.asList("Tamil"));
                                AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();
                            } else if (s.equalsIgnoreCase("Telugu")) {
                                AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().addAttribute("SubscriptionPack", Arrays.asList("Telugu"));
                                AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();
                            } else if (s.equalsIgnoreCase("Trial")) {
                                AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().addAttribute("SubscriptionPack", Arrays.asList("Trial"));
                                AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();
                            }
                            // The listener gets the pack name as received in every case, matched
                            // or not.
                            listener.onNext(s);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onNext(Object o) {
                            onSubscriptionLoaded((String) o);
                        }
                    });
        }
    }

    /**
     * Back is ignored until msisdn, alias and operator code are all non-null and non-empty; only
     * then does it finish the screen, and it never calls the superclass.
     */
    @Override
    public void onBackPressed() {
        if (AppPreferences.getMsisdn() != null && AppPreferences.getMsisdnAlias() != null && AppPreferences.getOperatorCode() != null && AppPreferences.getOperatorCode() != null && !AppPreferences.getMsisdn().isEmpty() && !AppPreferences.getMsisdnAlias().isEmpty() && !AppPreferences.getOperatorCode().isEmpty() && !AppPreferences.getOperatorCode().isEmpty()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupStartupState must run before initializeDrm, because the DRM callbacks lead to
        // openHomeScreen, which reads the fields setupStartupState fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_screen);
        setWelcomeText();
        setupStartupState();
        initializeDrm();
        scheduleJobs();
        loadWelcomeAdvertise();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // For request 123 with the first permission granted, the movie load and scan run again,
        // now able to start the scanner; a denial or a cancelled request changes nothing.
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadMoviesAndScan();
                }
            }
        }
    }
}
