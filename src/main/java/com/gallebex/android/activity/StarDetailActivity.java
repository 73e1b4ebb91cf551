/*
 * Shows the detail screen for one Star that arrives serialized in the launching Intent. The screen
 * has a collapsing toolbar title, a hero landscape image, a favourite toggle, the default-language
 * label with an underline sized to it, a cracker count loaded asynchronously, and a bottom tab
 * bar. onCreate reads the star and the notification flag, runs the setup steps, and shows the
 * movies tab first. Each tab click goes through onClick, which resets all four tab styles and then
 * calls one show method; that method re-highlights its tab and replaces the fragment in
 * movieDetailTabFragment. picUrls is filled once by setupPicsCount and is later handed to the
 * gallery tab.
 */
package com.gallebex.android.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.fragments.GalleryFragment;
import com.gallebex.android.fragments.ScenesTabFragment;
import com.gallebex.android.fragments.SimilarMoviesFragment;
import com.gallebex.android.fragments.SongTabFragment;
import com.gallebex.android.model.firebase.CrackerCount;
import com.gallebex.android.model.firebase.Star;
import com.gallebex.android.model.firebase.StarLanguageList;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Glider;

import java.util.ArrayList;

/**
 * Registered as the click listener for the four tab layouts, so every tab switch passes through
 * the shared onClick reset.
 */
public class StarDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the Intent in onCreate; it must be present, because setupToolbar dereferences it
     * before anything else runs.
     */
    private Star star;
    private Context context;
    /**
     * When true, the movies, songs and scenes tabs ignore the default language. They take the last
     * non-null list from any language entry instead.
     */
    private boolean fromNotification;
    /**
     * Holds portrait poster URLs that match the device density. It is filled only in onCreate and
     * is never cleared, so it is not recomputed later.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    /*——————————————ACTIVITY LIFECYCLES———————————————————*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.star_details_activity);
        // The getSerializableExtra cast assumes the extra is a Star; any other type throws
        // ClassCastException here.
        star = (Star) getIntent().getSerializableExtra(Constants.STAR);
        context = this;
        fromNotification = getIntent().getBooleanExtra(Constants.IS_FROM_NOTIFICATION,false);

        // setupToolbar and bindStarDetails both need star, so they must run after it is read.
        // Clicks are only dispatched after onCreate returns, so picUrls is already filled when the
        // gallery tab can open.
        setupToolbar();
        bindStarDetails();
        setupClickListeners();
        showSimilarMoviesTab();
        setupPicsCount();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always ends this activity, after the default back handling has run.
        finish();
    }


    /*——————————————ACTIVITY LIFECYCLES———————————————————*/


    /*————————————SETUP VIEW-LISTENER-FRAGMENT——————————————*/
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.star_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbtn);
        // The up arrow goes through onBackClicked to onBackPressed, so up and the system back
        // button behave the same.
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.star_detail_collapsing_toolbar);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbarLayout.setTitle(star.getStarName().toUpperCase());
        // The expanded title is transparent, so the star name appears only once the toolbar
        // collapses over the hero image.
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
    }

    private void bindStarDetails() {
        ImageView imageView = (ImageView) findViewById(R.id.starImage);
        // Defaults to the first landscape URL; the last URL containing "xhdpi" then wins. For
        // [a_hdpi, b_xhdpi, c_xxhdpi] the result is c_xxhdpi, because "xxhdpi" also contains
        // "xhdpi". With a null or empty list, no image is loaded.
        if (star.landscapePoster != null && star.landscapePoster.size() > 0) {
            String temp = star.landscapePoster.get(0);
            for (String imgUrl : star.landscapePoster) {
                if (imgUrl.contains("xhdpi")) {
                    temp = imgUrl;
                }
            }
            Glider.load(this,temp, imageView);
        }

        ((TextView) findViewById(R.id.star_name)).setText(star.name.toUpperCase());
        // The icon mirrors the stored favourite state; onFavouriteClicked flips both the state and
        // the icon.
        if (AppPreferences.isInFavouriteStars(star.getStarId())) {
            ((ImageView) findViewById(R.id.fav_icon)).setImageResource(R.drawable.fav_selected);
        } else {
            ((ImageView) findViewById(R.id.fav_icon)).setImageResource(R.drawable.fav);
        }

        TextView textView = (TextView) findViewById(R.id.language);
        textView.setText(AppPreferences.getDefaultLanguage().toUpperCase());
        // Measuring with unspecified specs gives the text's natural width before layout. The
        // underline is then sized to that width and a fixed height of 3 pixels.
        textView.measure(0, 0);
        LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.star_underline_linearlayout);
        ViewGroup.LayoutParams params1 = linearLayout1.getLayoutParams();
        params1.height = 3;
        params1.width = textView.getMeasuredWidth();
        linearLayout1.setLayoutParams(params1);

        // Runs asynchronously; the count label is filled when the result arrives.
        loadCrackerCount(star.id);
    }


    private void setupClickListeners() {
        // Tapping the pictures count label opens the gallery through the same onClick path as the
        // gallery tab, so the tab reset also runs.
        findViewById(R.id.picsCount).setOnClickListener(this::onGalleryLayoutClicked);
        findViewById(R.id.scene_layout).setOnClickListener(this);
        findViewById(R.id.songs_layout).setOnClickListener(this);
        findViewById(R.id.movies_layout).setOnClickListener(this);
        findViewById(R.id.gallery_layout).setOnClickListener(this);
        findViewById(R.id.favourite).setOnClickListener(this::onFavouriteClicked);
    }

    private void setupPicsCount() {

        // Matching is by substring, and "xxhdpi" contains "xhdpi", which contains "hdpi", so the
        // longer names must be excluded. For screen "hdpi", p_xhdpi.jpg is skipped and p_hdpi.jpg
        // kept. For "xhdpi", p_xxhdpi.jpg is skipped. Any other value, such as "xxhdpi", uses a
        // plain contains check.
        String screens_dpi = AppPreferences.getScreenDpi();
        if (star.portraitPoster!=null && star.portraitPoster.size()>0){
            for (String url :star.portraitPoster) {

                if (screens_dpi.equalsIgnoreCase("hdpi")) {
                    if (url.contains(screens_dpi)
                            && !url.contains("xxhdpi") && !url.contains("xhdpi"))
                        picUrls.add(url);
                } else if (screens_dpi.equalsIgnoreCase("xhdpi")) {
                    if (url.contains(screens_dpi)
                            && !url.contains("xxhdpi"))
                        picUrls.add(url);
                } else {
                    if (url.contains(screens_dpi))
                        picUrls.add(url);
                }

            }
            // Gives "1 Pic" for exactly one match, and "0 Pics" or "3 Pics" otherwise. If
            // portraitPoster is null or empty, the label is not touched at all.
            int count = picUrls.size();
            if (count == 1)
                ((TextView) findViewById(R.id.picsCount)).setText(String.valueOf(count) + " Pic");
            else
                ((TextView) findViewById(R.id.picsCount)).setText(String.valueOf(count) + " Pics");
        }
    }

    /**
     * Builds the tab shown at startup. It keeps the last language entry whose name matches the
     * default language, ignoring case, and whose movies list is non-null. If none match, null is
     * passed to the fragment. Unlike showMoviesTab, it does not look at fromNotification and
     * tracks no analytics.
     */
    private void showSimilarMoviesTab() {
        ArrayList moviesList = null;
        // starLanguageList must be non-null, as it is iterated directly here and in the other tab
        // methods.
        for (StarLanguageList movie : star.starLanguageList) {
            moviesList = movie.movies != null && movie.languageName != null && movie.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage()) ? new ArrayList<>(movie.movies) : moviesList;
        }
        SimilarMoviesFragment similarMoviesFragment = SimilarMoviesFragment.newInstance(moviesList, Constants.STAR, this,star.getStarName(),star.id);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.movieDetailTabFragment, similarMoviesFragment, "SimilarMoviesFragment")
                .commit();
        // Highlights the movies tab directly, since onClick's reset has not run at startup.
        findViewById(R.id.movies_bottom_bg_layout).setBackground(ContextCompat.getDrawable(context, R.drawable.background_gradient));
        ((ImageView) findViewById(R.id.movies_bottom_bg)).setImageResource(R.drawable.moviesactive);
        ((TextView) findViewById(R.id.movieTextView)).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    /**
     * Called from onClick after all tabs have been reset, so it only has to highlight the movies
     * tab.
     */
    private void showMoviesTab() {
        ArrayList moviesList = null;
        if(!fromNotification) {
            for (StarLanguageList movie : star.starLanguageList) {
                // Keeps the last entry in the default language that has movies; each match
                // replaces the previous one, and a copy of that list is passed on.
                moviesList = movie.languageName != null && movie.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage()) && movie.movies != null ? new ArrayList<>(movie.movies) : moviesList;
            }
        }else{
            for (StarLanguageList movie : star.starLanguageList) {
                // Ignores language here. For [en with movies, ta with null movies] the result is
                // the en list, because a null list leaves the earlier choice unchanged.
                moviesList = movie.movies != null ? new ArrayList<>(movie.movies) : moviesList;
            }
        }
        // Records the tab tap with the star's id and name.
        analyticsManager.trackStarTabClicked(star.getStarId(),star.getStarName(), Constants.MOVIE_TAB);
        ((ImageView) findViewById(R.id.movies_bottom_bg)).setImageResource(R.drawable.moviesactive);
        ((TextView) findViewById(R.id.movieTextView)).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        SimilarMoviesFragment similarMoviesFragment = SimilarMoviesFragment.newInstance(moviesList, Constants.STAR, this,star.getStarName(),star.id);
        getSupportFragmentManager().beginTransaction().replace(R.id.movieDetailTabFragment, similarMoviesFragment, "SimilarMoviesFragment").commit();
        findViewById(R.id.movies_bottom_bg_layout).setBackground(ContextCompat.getDrawable(context, R.drawable.background_gradient));
    }

    /**
     * Uses the same selection rules as showMoviesTab, applied to each entry's songs list.
     */
    private void showSongsTab() {
        ArrayList songsList = null;
        if(!fromNotification) {
            for (StarLanguageList starLanguage : star.starLanguageList) {
                songsList = starLanguage.languageName != null && starLanguage.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage()) && starLanguage.songs != null ? new ArrayList<>(starLanguage.songs) : songsList;
            }
        }else{
            for (StarLanguageList starLanguage : star.starLanguageList) {
                songsList = starLanguage.songs != null ? new ArrayList<>(starLanguage.songs) : songsList;
            }
        }
        ((ImageView) findViewById(R.id.imageView)).setImageResource(R.drawable.songsactive);
        ((TextView) findViewById(R.id.songsTextView)).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        analyticsManager.trackStarTabClicked(star.getStarId(),star.getStarName(), Constants.SONG_TAB);
        // Unlike the movies fragment, it receives the application context rather than this
        // activity.
        SongTabFragment songTabFragment = SongTabFragment.newInstance(getApplicationContext(), songsList, Constants.STAR,star.getStarName(),star.id);
        getSupportFragmentManager().beginTransaction().replace(R.id.movieDetailTabFragment, songTabFragment, "SongTabFragment").commit();
        // The songs tab highlight is applied to songs_bottom_bg itself; onClick resets that same
        // view to transparent.
        findViewById(R.id.songs_bottom_bg).setBackground(ContextCompat.getDrawable(context, R.drawable.background_gradient));
    }

    /**
     * Uses the same selection rules as showMoviesTab, applied to each entry's scenes list.
     */
    private void showScenesTab() {
        ArrayList scenesList = null;
        if(!fromNotification) {
            for (StarLanguageList starLanguage : star.starLanguageList) {
                scenesList = starLanguage.languageName != null && starLanguage.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage()) && starLanguage.scenes != null ? new ArrayList<>(starLanguage.scenes) : scenesList;
            }
        }else{
            for (StarLanguageList starLanguage : star.starLanguageList) {
                scenesList = starLanguage.scenes != null ? new ArrayList<>(starLanguage.scenes) : scenesList;
            }
        }
        ((ImageView) findViewById(R.id.scene_icon)).setImageResource(R.drawable.scenesactive);
        ((TextView) findViewById(R.id.scenesTextView)).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        analyticsManager.trackStarTabClicked(star.getStarId(),star.getStarName(), Constants.SCENE_TAB);
        // The fragment tag is "SceneTabFragment", which is the name any lookup by tag must use.
        ScenesTabFragment scenesTabFragment = ScenesTabFragment.newInstance(getApplicationContext(), scenesList, Constants.STAR,star.getStarName(),star.id);
        getSupportFragmentManager().beginTransaction().replace(R.id.movieDetailTabFragment, scenesTabFragment, "SceneTabFragment").commit();
        findViewById(R.id.scenes_bottom_bg).setBackground(ContextCompat.getDrawable(context, R.drawable.background_gradient));
    }

    /**
     * Passes the full landscape list together with the density-filtered portrait URLs from
     * setupPicsCount.
     */
    private void showGalleryTab() {

        analyticsManager.trackStarTabClicked(star.getStarId(),star.getStarName(),Constants.GALLERY_TAB);
        (findViewById(R.id.gallery_bottom_bg)).setBackground(ContextCompat.getDrawable(context, R.drawable.background_gradient));
        ((ImageView) findViewById(R.id.gallery_s)).setImageResource(R.drawable.galleryactive);
        ((TextView) findViewById(R.id.galaryTextView)).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // The cast needs landscapePoster to be an ArrayList at runtime; otherwise it throws
        // ClassCastException.
        GalleryFragment galleryFragment = GalleryFragment.newInstance(
                (ArrayList<String>) star.landscapePoster,
                picUrls,
                star.name,star.id,false,true,false);
        getSupportFragmentManager().beginTransaction().replace(R.id.movieDetailTabFragment, galleryFragment, "GalleryFragment").commit();

    }

    /*————————————SETUP VIEW-LISTENER-FRAGMENT——————————————*/


    /*———---------------------BUTTON CLICK ACTION------------------------------*/

    void onFavouriteClicked(View v) {

        // Toggles based on the stored state rather than the icon. The preference, the icon and the
        // analytics event all change together in each branch.
        if (!AppPreferences.isInFavouriteStars(star.getStarId())) {
            AppPreferences.addFavouriteStar(star.getStarId());
            ((ImageView) findViewById(R.id.fav_icon)).setImageResource(R.drawable.fav_selected);
            analyticsManager.trackSetFavouriteStar(star.getStarId(),star.getStarName(),"StarDetail","Set As Favourite");
        } else {
            AppPreferences.removeFavouriteStar(star.getStarId());
            ((ImageView) findViewById(R.id.fav_icon)).setImageResource(R.drawable.fav);
            analyticsManager.trackRemoveFavouriteStar(star.getStarId(),star.getStarName(),"StarDetail","Remove Favourite Star");
        }
    }

    /**
     * Reuses onClick with the gallery layout so the tab reset and highlight stay in one place.
     */
    void onGalleryLayoutClicked(View view) {
        onClick(findViewById(R.id.gallery_layout));
    }

    /**
     * Queries the "stars" collection with the given id. The raw Subscriber receives untyped items,
     * which onNext casts. Errors are ignored, so on failure the label keeps whatever text the
     * layout gave it.
     */
    public void loadCrackerCount(String movieId) {
        new FirebaseManager().fetchCrackerCountByMovie(null, "stars", movieId).subscribe(new rx.Subscriber() {
            @Override
            public void onCompleted() {
            }

            // A null result shows 0 instead of leaving the label unchanged.
            public void onCrackerCount(CrackerCount count) {
                if (count != null) {
                    ((TextView) findViewById(R.id.crackerCount)).setText(String.valueOf(count.count));
                } else {
                    ((TextView) findViewById(R.id.crackerCount)).setText(String.valueOf(0));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                // Assumes every emitted item is a CrackerCount; anything else throws
                // ClassCastException here.
                onCrackerCount((CrackerCount) o);
            }

        });
    }

    /**
     * Lets the toolbar's navigation click use the normal back flow.
     */
    void onBackClicked(View view) {
        onBackPressed();
    }
    /*———---------------------BUTTON CLICK ACTION------------------------------*/

    @Override
    public void onClick(View view) {
        (findViewById(R.id.songs_bottom_bg)).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        (findViewById(R.id.scenes_bottom_bg)).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        (findViewById(R.id.gallery_bottom_bg)).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        (findViewById(R.id.movies_bottom_bg_layout)).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        ((ImageView) findViewById(R.id.gallery_s)).setImageResource(R.drawable.gallery);
        ((ImageView) findViewById(R.id.scene_icon)).setImageResource(R.drawable.scene_new);
        ((ImageView) findViewById(R.id.imageView)).setImageResource(R.drawable.songs);
        ((ImageView) findViewById(R.id.movies_bottom_bg)).setImageResource(R.drawable.similar);

        ((TextView) findViewById(R.id.songsTextView)).setTextColor(ContextCompat.getColor(this, R.color.black));
        ((TextView) findViewById(R.id.movieTextView)).setTextColor(ContextCompat.getColor(this, R.color.black));
        ((TextView) findViewById(R.id.galaryTextView)).setTextColor(ContextCompat.getColor(this, R.color.black));
        ((TextView) findViewById(R.id.scenesTextView)).setTextColor(ContextCompat.getColor(this, R.color.black));
        // By this point every tab has been reset to its inactive icon, black text and transparent
        // background. The show method for the clicked tab re-applies the active style, so only one
        // tab looks selected. An id that is not listed gets the reset only.
        switch (view.getId()) {
            case R.id.gallery_layout:
                showGalleryTab();
                break;
            case R.id.movies_layout:
                showMoviesTab();
                break;
            case R.id.scene_layout:
                showScenesTab();
                break;
            case R.id.songs_layout:
                showSongsTab();
                break;
        }
    }
}
