/*
 * Hosts the main screen: a bottom bar of four tabs (home, collections, downloads, account) plus
 * the stars, scenes and songs screens inside the home tab, each shown through a fragment helper,
 * while the toolbar switches between a language bar and a titled bar. Two string fields hold the
 * navigation state: selectedTab names the active bar tab and currentFragment names which home
 * screen is showing, and the back logic and the home tab both read them to return to the right
 * place. onCreate builds the views, wires the clicks, reads notification extras, then starts the
 * payback check and the registration service. Changing language stores the choice, subscribes to a
 * messaging topic and refreshes the loaded fragments.
 */
package com.gallebex.android.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.activity.AtozScrollingActivity;
import com.gallebex.android.activity.NotificationActionHandler;
import com.gallebex.android.activity.PaybackManager;
import com.gallebex.android.callbacks.IndexListener;
import com.gallebex.android.callbacks.PlaybackControls;
import com.gallebex.android.fragments.AccountFragment;
import com.gallebex.android.fragments.CollectionsFragment;
import com.gallebex.android.fragments.DownloadsFragment;
import com.gallebex.android.fragments.HomeFragment;
import com.gallebex.android.fragments.ScenesFragment;
import com.gallebex.android.fragments.SongsFragment;
import com.gallebex.android.fragments.StarListFragment;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.notification.RegistrationIntentService;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.MiscUtils;
import com.gallebex.android.utils.Rating;
import com.google.firebase.messaging.FirebaseMessaging;

public class HomeActivity extends BaseActivity {

    private LinearLayout unselectedToolbar;
    private RelativeLayout selectedToolbar;
    /**
     * Set from the notification extras in handleNotificationIntent and read by loadHomeContent,
     * which passes it to PaybackManager; it keeps its false default when the launch intent lacks
     * the isFromNotification key.
     */
    private boolean fromNotification;
    private Rating rating;

    /**
     * Names the active bottom-bar tab; the stars, scenes and songs screens also set it to the home
     * value, so back from them is handled as the home tab.
     */
    private String selectedTab = Constants.HOME_FRAGMENT;
    /**
     * Names the screen last shown inside the home tab; only showHome and the stars, scenes and
     * songs helpers change it, so a visit to another tab leaves it intact and restoreSelectedTab
     * can reopen the same home screen.
     */
    private String currentFragment = Constants.HOME_FRAGMENT;

    /**
     * Handed to the downloads fragment; its index callback does nothing.
     */
    private IndexListener downloadsListener = new IndexListener() {
        @Override
        public void onIndexChanged(int row) {
        }
    };

    /**
     * Handed to the home fragment so its controls drive this activity's navigation: play simulates
     * a tap on the collections tab, which goes through navigateTo, pause opens stars, stop opens
     * scenes, skip opens songs and rewind launches the A to Z screen.
     */
    private PlaybackControls homeListener = new PlaybackControls() {
        @Override
        public void play() {
            HomeActivity.this.findViewById(R.id.collections_layout).callOnClick();
        }

        @Override
        public void pause() {
            HomeActivity.this.showStars();
        }

        @Override
        public void stop() {
            HomeActivity.this.showScenes();
        }

        @Override
        public void skip() {
            HomeActivity.this.showSongs();
        }

        @Override
        public void rewind() {
            HomeActivity.this.openAtoZ();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Order matters: initViews must run first because rating and the two toolbar layouts it
        // sets are used by the later steps, and handleNotificationIntent must precede
        // loadHomeContent because the latter reads isFromNotification. restoreSelectedTab runs
        // with currentFragment at its home default, so the first screen is the home fragment.
        initViews();
        setupToolbar();
        setClickListeners();
        handleNotificationIntent();
        restoreSelectedTab();
        loadHomeContent();
        HomePinpointTracker.trackBrowsingLanguage();
        startRegistrationService();
    }

    private void startRegistrationService() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry extras are forwarded to the Rating's callback manager when it has
        // one; results with no data or no extras only reach the superclass.
        if (data != null && data.getExtras() != null)
            if (rating.callbackManager != null)
                rating.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        // Falls back to a new FirebaseManager when the base class has not supplied a data service,
        // so Rating and the later helpers get a non-null one.
        if (dataService == null)
            dataService = new FirebaseManager();
        rating = new Rating(this, dataService);

        unselectedToolbar = (LinearLayout) findViewById(R.id.toolbarUnSelectedLayout);
        selectedToolbar = (RelativeLayout) findViewById(R.id.toolbarSelectedLayout);
    }

    /**
     * Each tab layout routes to navigateTo; the toolbar back button and the selected-toolbar icon
     * both run the same back logic as the system back key.
     */
    private void setClickListeners() {
        findViewById(R.id.home_layout).setOnClickListener(this::onHomeClick);
        findViewById(R.id.collections_layout).setOnClickListener(this::onCollectionsClick);
        findViewById(R.id.download_layout).setOnClickListener(this::onDownloadsClick);
        findViewById(R.id.account_layout).setOnClickListener(this::onAccountClick);
        findViewById(R.id.toolbarBackButton).setOnClickListener(this::onBackButtonClick);
        findViewById(R.id.toolbarSelectedIcon).setOnClickListener(this::onToolbarSelectedIconClick);
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        findViewById(R.id.languageChange).setOnClickListener(this::onLanguageClick);
        updateLanguageLabel(false);
    }

    /**
     * Shows the stored default language, capitalised by MiscUtils, in the toolbar label.
     */
    private void updateLanguageLabel(boolean refresh) {
        ((TextView) findViewById(R.id.language_name)).setText(MiscUtils.Capitalize(AppPreferences.getDefaultLanguage()));
    }

    /**
     * Anchors a popup of the language menu to the language bar; the chosen item goes to
     * onLanguageSelected, and its title becomes the new language.
     */
    private void showLanguageMenu() {
        LinearLayout view = (LinearLayout) findViewById(R.id.languageChange);
        PopupMenu popup = new PopupMenu(HomeActivity.this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.language_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> onLanguageSelected(item));
        popup.show();
    }

    /**
     * Starts the A to Z screen as a separate activity and records the click through the analytics
     * manager; the tab state is left as it was.
     */
    private void openAtoZ() {
        startActivity(new Intent(this, AtozScrollingActivity.class));
        analyticsManager.trackAtoZClicked("A_to_Z View");
    }

    /**
     * A tap on the tab that is already selected does nothing. Otherwise the selection and icons
     * update before the screen is shown; choosing home calls restoreSelectedTab, so if the user
     * left home while on stars, tapping home brings stars back rather than the home fragment.
     */
    private void navigateTo(String tab) {
        if (!tab.equals(getSelectedTab())) {
            setSelectedTab(tab);
            updateTabIcons(tab);

            if (tab.equals(Constants.HOME_FRAGMENT)) {
                restoreSelectedTab();
            } else if (tab.equals(Constants.COLLECTIONS_FRAGMENT)) {
                showCollections();
            } else if (tab.equals(Constants.DOWNLOADS_FRAGMENT)) {
                showDownloads();
            } else if (tab.equals(Constants.ACCOUNT_FRAGMENT)) {
                showAccount();
            }
        }
    }

    /**
     * Resets all four tab icons and underline views to the inactive state, then marks the matching
     * tab; a name that matches no tab leaves all four inactive.
     */
    private void updateTabIcons(String tab) {
        ((ImageView) findViewById(R.id.homeImage)).setImageResource(R.drawable.homeinactive);
        ((ImageView) findViewById(R.id.collectionsImage)).setImageResource(R.drawable.collectionsinactive);
        ((ImageView) findViewById(R.id.downloadsImage)).setImageResource(R.drawable.downloadsinactive);
        ((ImageView) findViewById(R.id.accountImage)).setImageResource(R.drawable.accountinactive);

        findViewById(R.id.homeTabSelectView).setVisibility(View.INVISIBLE);
        findViewById(R.id.collectionTabSelectView).setVisibility(View.INVISIBLE);
        findViewById(R.id.downloadTabSelectView).setVisibility(View.INVISIBLE);
        findViewById(R.id.accountTabSelectView).setVisibility(View.INVISIBLE);

        if (tab.equals(Constants.HOME_FRAGMENT)) {
            ((ImageView) findViewById(R.id.homeImage)).setImageResource(R.drawable.homeactive);
            findViewById(R.id.homeTabSelectView).setVisibility(View.VISIBLE);
        } else if (tab.equals(Constants.COLLECTIONS_FRAGMENT)) {
            ((ImageView) findViewById(R.id.collectionsImage)).setImageResource(R.drawable.collectionsactive);
            findViewById(R.id.collectionTabSelectView).setVisibility(View.VISIBLE);
        } else if (tab.equals(Constants.DOWNLOADS_FRAGMENT)) {
            ((ImageView) findViewById(R.id.downloadsImage)).setImageResource(R.drawable.downloadsactive);
            findViewById(R.id.downloadTabSelectView).setVisibility(View.VISIBLE);
        } else if (tab.equals(Constants.ACCOUNT_FRAGMENT)) {
            ((ImageView) findViewById(R.id.accountImage)).setImageResource(R.drawable.accountactive);
            findViewById(R.id.accountTabSelectView).setVisibility(View.VISIBLE);
        }
    }

    private void changeLanguage(String language) {
        // Does nothing for a null language or one equal, ignoring case, to the stored default.
        if (language != null && !language.equalsIgnoreCase(AppPreferences.getDefaultLanguage())) {
            AppPreferences.setDefaultLanguage(language);
            // The topic is built from the upper-cased language, so a title x subscribes to
            // /topics/FF_X; the subscription is made only when a messaging token has been saved.
            if (AppPreferences.getGcmToken() != null) {
                String topic = String.format("/topics/%s", "FF_" + language.toUpperCase());
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
            }

            // The language is saved before the label, the fragments and analytics are updated,
            // because the label and the home fragment read the new default from AppPreferences.
            updateLanguageLabel(true);
            refreshFragments();
            analyticsManager.trackBrowsingLanguage(AppPreferences.getMsisdnAlias(), language);
        }
    }

    /**
     * Fragments are looked up by their tags and any tag with no fragment is skipped; the home
     * fragment reloads in place, while the scenes, songs, collections and stars fragments only
     * release their views.
     */
    private void refreshFragments() {
        HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(Constants.HOME_FRAGMENT);
        if (fragment != null)
            fragment.refreshHome();

        ScenesFragment scenesFragment = (ScenesFragment) getSupportFragmentManager().findFragmentByTag(Constants.SCENES_FRAGMENT);
        if (scenesFragment != null)
            scenesFragment.releaseViews();

        SongsFragment songsFragment = (SongsFragment) getSupportFragmentManager().findFragmentByTag(Constants.SONGS_FRAGMENT);
        if (songsFragment != null)
            songsFragment.releaseViews();

        CollectionsFragment collectionsFragment = (CollectionsFragment) getSupportFragmentManager().findFragmentByTag(Constants.COLLECTIONS_FRAGMENT);
        if (collectionsFragment != null)
            collectionsFragment.releaseViews();

        StarListFragment starListFragment = (StarListFragment) getSupportFragmentManager().findFragmentByTag(Constants.STARS_FRAGMENT);
        if (starListFragment != null)
            starListFragment.releaseViews();

    }

    /**
     * Hides the language bar and shows the titled bar; the title is upper-cased here, so callers
     * may pass any case.
     */
    private void showToolbarTitle(String title) {
        unselectedToolbar.setVisibility(View.GONE);
        selectedToolbar.setVisibility(View.VISIBLE);
        ((TextView) selectedToolbar.findViewById(R.id.toolbarSelectedTitle)).setText(title.toUpperCase());
    }

    private void showHomeToolbar() {
        unselectedToolbar.setVisibility(View.VISIBLE);
        selectedToolbar.setVisibility(View.GONE);
    }

    private void handleNotificationIntent() {
        // Acts only when the launch intent has extras containing the isFromNotification key. The
        // intent goes to NotificationActionHandler, and the stored flag is set to the opposite of
        // the extra's value, so an extra of true leaves fromNotification false.
        if (getIntent() != null)
            if (getIntent().getExtras() != null)
                if (getIntent().getExtras().containsKey("isFromNotification")) {
                    boolean isFromNotification = getIntent().getExtras().getBoolean("isFromNotification");
                    new NotificationActionHandler(this, dataService, isFromNotification).handleIntent(getIntent());
                    if (isFromNotification)
                        setFromNotification(false);
                    else
                        setFromNotification(true);
                }
    }

    /**
     * Runs once from onCreate; the payback check receives the notification flag, the Rating
     * instance and this activity.
     */
    private void loadHomeContent() {
        new PaybackManager(this, dataService, isFromNotification(), analyticsManager, rating, this)
                .checkPayback();
    }

    public void setCurrentFragment(String currentFragment) {
        this.currentFragment = currentFragment;
    }

    public String getCurrentFragment() {
        return currentFragment;
    }

    public void setSelectedTab(String selectedTab) {
        this.selectedTab = selectedTab;
    }

    public String getSelectedTab() {
        return selectedTab;
    }

    /**
     * Returns the toolbar to the language bar and makes home both the selected tab and the current
     * fragment, which lets handleBack exit on the next back press.
     */
    private void showHome() {
        showHomeToolbar();
        updateTabIcons(Constants.HOME_FRAGMENT);
        HomeFragment.show(this, homeListener);
        setCurrentFragment(Constants.HOME_FRAGMENT);
        setSelectedTab(Constants.HOME_FRAGMENT);
    }

    /**
     * Unlike the home-tab screens, the three other tabs leave currentFragment as it was, and
     * navigateTo relies on this when the user comes back to home.
     */
    private void showCollections() {
        showToolbarTitle("COLLECTIONS");
        CollectionsFragment.showCollections(this);
        setSelectedTab(Constants.COLLECTIONS_FRAGMENT);
    }

    private void showDownloads() {
        showToolbarTitle("DOWNLOADS");
        DownloadsFragment.showDownloads(this, downloadsListener);
        setSelectedTab(Constants.DOWNLOADS_FRAGMENT);
    }

    private void showAccount() {
        showToolbarTitle("ACCOUNT");
        AccountFragment.showAccountFragment(this);
        setSelectedTab(Constants.ACCOUNT_FRAGMENT);
    }

    /**
     * The stars, scenes and songs screens keep home as the selected tab while recording themselves
     * in currentFragment, so back returns to the home fragment.
     */
    private void showStars() {
        showToolbarTitle("STARS");
        StarListFragment.show(this);
        setCurrentFragment(Constants.STARS_FRAGMENT);
        setSelectedTab(Constants.HOME_FRAGMENT);
    }

    private void showScenes() {
        showToolbarTitle("SCENES");
        ScenesFragment.show(this);
        setCurrentFragment(Constants.SCENES_FRAGMENT);
        setSelectedTab(Constants.HOME_FRAGMENT);
    }

    private void showSongs() {
        showToolbarTitle("SONGS");
        SongsFragment.show(this);
        setCurrentFragment(Constants.SONGS_FRAGMENT);
        setSelectedTab(Constants.HOME_FRAGMENT);
    }

    /**
     * Reopens the screen named by currentFragment; a value that matches none of the four leaves
     * the display as it is.
     */
    private void restoreSelectedTab() {
        if (getCurrentFragment().equalsIgnoreCase(Constants.HOME_FRAGMENT)) {
            showHome();
        } else if (getCurrentFragment().equalsIgnoreCase(Constants.STARS_FRAGMENT)) {
            showStars();
        } else if (getCurrentFragment().equalsIgnoreCase(Constants.SCENES_FRAGMENT)) {
            showScenes();
        } else if (getCurrentFragment().equalsIgnoreCase(Constants.SONGS_FRAGMENT)) {
            showSongs();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Back from the plain home screen goes to the default handler, which normally finishes the
     * activity; from another home-tab screen or any other tab it returns to home. For example, on
     * stars selectedTab is home and currentFragment is stars, so showHome runs and a second back
     * exits.
     */
    private void handleBack() {
        if (getSelectedTab().equalsIgnoreCase(Constants.HOME_FRAGMENT)) {
            if (getCurrentFragment().equalsIgnoreCase(Constants.HOME_FRAGMENT))
                super.onBackPressed();
            else
                showHome();
        } else if (getSelectedTab().equalsIgnoreCase(Constants.COLLECTIONS_FRAGMENT)) {
            showHome();
        } else if (getSelectedTab().equalsIgnoreCase(Constants.DOWNLOADS_FRAGMENT)) {
            showHome();
        } else if (getSelectedTab().equalsIgnoreCase(Constants.ACCOUNT_FRAGMENT)) {
            showHome();
        }
    }

    void onHomeClick(View view) {
        navigateTo(Constants.HOME_FRAGMENT);
    }

    void onCollectionsClick(View view) {
        navigateTo(Constants.COLLECTIONS_FRAGMENT);
    }

    void onDownloadsClick(View view) {
        navigateTo(Constants.DOWNLOADS_FRAGMENT);
    }

    void onAccountClick(View view) {
        navigateTo(Constants.ACCOUNT_FRAGMENT);
    }

    void onBackButtonClick(View view) {
        handleBack();
    }

    public void onLanguageClick(View view) {
        showLanguageMenu();
    }

    public boolean onLanguageSelected(MenuItem item) {
        // A title equal, ignoring case, to the current language is ignored; the method always
        // returns true, so the popup treats the click as consumed.
        if (!AppPreferences.getDefaultLanguage().equalsIgnoreCase(item.getTitle().toString())) {
            changeLanguage(item.getTitle().toString());
        }
        return true;
    }

    void onToolbarSelectedIconClick(View view) {
        handleBack();
    }

}
