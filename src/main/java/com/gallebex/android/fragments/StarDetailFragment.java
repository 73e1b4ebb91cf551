/*
 * Shows one star's detail page: a collapsing header with a density-matched poster as its
 * background, a favourite toggle, a cracker count fetched through FirebaseManager, and a bottom
 * tab bar that swaps songs, movies, scenes or gallery child fragments into one container.
 * newInstance puts the star and the notification flag in the arguments, which onCreateView and
 * onViewCreated read back; onViewCreated then wires the click listeners and the app-bar offset
 * listener. The movies tab opens automatically the first time the header is scrolled into a band
 * near collapse, unless a tab click came first, since both paths clear the shared firstLoad flag.
 * Navigation requests go out through the static ProgressListener, and tab changes and button
 * presses append markers to the stored user journey.
 */
package com.gallebex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.activity.InfinitePagerActivity;
import com.gallebex.android.callbacks.ProgressListener;
import com.gallebex.android.model.firebase.CrackerCount;
import com.gallebex.android.model.firebase.Star;
import com.gallebex.android.model.firebase.StarLanguageList;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.transformation.GrayscaleTransformation;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;

/**
 * Implements both listener interfaces so it can register itself with the app bar and with the four
 * tab views.
 */
public class StarDetailFragment extends BaseFragment implements  AppBarLayout.OnOffsetChangedListener,View.OnClickListener{

    /**
     * Static, so each newInstance call overwrites it for all instances. The static click handlers
     * below use whichever listener was set last; a new pager also sets it for the pages that the
     * fragment manager restores without newInstance.
     */
    static ProgressListener navigationListener;
    /**
     * Read from the arguments in onCreateView and again in onViewCreated; the handlers use its
     * language lists, posters, id and name.
     */
    private Star star;
    /**
     * The inflated layout; all view lookups go through it rather than getView(), so it must be set
     * in onCreateView before onViewCreated runs.
     */
    private View rootView;
    private Context context;
    /**
     * True until a tab is shown; any tab click or the first scroll into the auto-load band sets it
     * false, so the scroll handler opens the movies tab at most once per fragment instance and
     * does not replace a tab the user picked.
     */
    private Boolean firstLoad = true;
    /**
     * Local copy of the stored scroll-height count, loaded in onViewCreated and capped at 12 when
     * bumped.
     */
    private  int counter;
    /**
     * Set true in onViewCreated before the offset listener is registered, so the unboxing in
     * onOffsetChanged does not meet null; the first scroll into the band clears it, limiting the
     * count bump to one per view creation.
     */
    private Boolean pendingUpdate;
    /**
     * Cached in onViewCreated so adjustLayoutMargins can change their bottom margins.
     */
    private LinearLayout layoutOne,movieButtonLayout;
    private boolean isFromNotification;
    /**
     * Portrait poster URLs matching the screen density, filled in onViewCreated; the first becomes
     * the header background, the size is shown as the pic count, and the gallery tab receives the
     * list.
     */
    private  ArrayList<String> filteredPosters = new ArrayList<>();

    /**
     * The star and the notification flag go into the arguments bundle so they survive recreation;
     * the listener cannot go there, so it is stored in the static field instead.
     */
    public static StarDetailFragment newInstance(Star mDemoString, ProgressListener listener, boolean isFromNotification) {
        Bundle args = new Bundle();
        args.putSerializable(Constants.STAR, mDemoString);
        args.putBoolean("isFromNotification",isFromNotification);
        StarDetailFragment fragment = new StarDetailFragment();
        fragment.setArguments(args);
        navigationListener = listener;
        return fragment;
    }

    public static void setNavigationListener(ProgressListener listener) {
        navigationListener = listener;
    }

    /**
     * Makes the header image one screen tall and sets fixed bottom margins on the info block and
     * movie button. The height converts pixels to dp and back, so it ends close to heightPixels:
     * 1794 px at density 2.625 gives 683 dp after rounding, then 1792 px after truncation.
     */
    private void adjustLayoutMargins(Boolean expand){
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        float screenDensity = getResources().getDisplayMetrics().density;
        int bottomMargin = 0;

        int dpi = Math.round(heightPixels / screenDensity);

        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, getResources().getDisplayMetrics());

        CollapsingToolbarLayout.LayoutParams layoutParams1 = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        // The new params replace the existing ones outright, so other layout attributes set for
        // starImageLayout in XML are not kept.
        rootView.findViewById(R.id.starImageLayout).setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutOne.getLayoutParams();
        // Margins on LayoutParams are in raw pixels, so 13 and 32 are not scaled by density.
        bottomMargin = 13;
        layoutParams.bottomMargin = bottomMargin;
        layoutOne.setLayoutParams(layoutParams);


        RelativeLayout.LayoutParams layoutParamsButton = (RelativeLayout.LayoutParams) movieButtonLayout.getLayoutParams();
        layoutParamsButton.bottomMargin = 32;
        movieButtonLayout.setLayoutParams(layoutParamsButton);
    }

    /**
     * Each static handler maps a click to one ProgressListener callback: onMessage("stars") here,
     * onFinish for swipeRight, onStart for onStarNameClick.
     */
    static void openStars(View v){
        navigationListener.onMessage("stars");
    }

    static void swipeRight(View v){
        navigationListener.onFinish();
    }

    static void onStarNameClick(View v){
        navigationListener.onStart();
    }

    /**
     * Routes through onClick with the gallery tab view, so the highlight reset and gallery
     * selection run exactly as for a tap on that tab.
     */
    void onGalleryTabClick(View v){
        onClick(rootView.findViewById(R.id.gallery_layout));
    }

    /**
     * Passes the star's id and name to the listener's onResult; no journey marker is recorded
     * here.
     */
    void onCrackerClick(View v){
        navigationListener.onResult(star.getStarId(), star.name);
    }

    void onBackClick(View v){
        finishActivity();
        AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"/BACK_FROM_STAR_DETAIL");
    }

    void onMovieButtonClick(View v){

        openMovieList();
    }

    /**
     * Normally only language lists whose name equals the saved default language, ignoring case,
     * count, and since the loop has no break the last such list wins; from a notification the
     * language is ignored and the last list with any movies wins. The result is copied into a new
     * ArrayList, the type putStringArrayListExtra takes.
     */
    private void openMovieList(){
        ArrayList<String> starMovies = null;

        if(!isFromNotification){
            for (StarLanguageList starLanguageList:
                    star.starLanguageList) {

                if(starLanguageList.languageName != null && starLanguageList.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage())&& starLanguageList.movies!=null)
                    starMovies = new ArrayList<>(starLanguageList.movies);
            }
        }else {
            for (StarLanguageList starLanguageList:
                    star.starLanguageList) {
               if(starLanguageList.movies!=null)
                    starMovies = new ArrayList<>(starLanguageList.movies);
            }
        }
        Log.e(TAG,"star movies"+starMovies);

        // A null or empty list shows a toast instead of opening the pager; the analytics event and
        // journey marker below are recorded in both cases.
        if( starMovies != null && starMovies.size() > 0){
            Intent infiniteIntent = new Intent(getActivity(), InfinitePagerActivity.class);
            infiniteIntent.putExtra(Constants.PARENT,Constants.MOVIE);
            infiniteIntent.putStringArrayListExtra("movieList", starMovies);
            startActivity(infiniteIntent);
        }else {
            Toast.makeText(getActivity(),"Coming Soon!!",Toast.LENGTH_SHORT).show();
        }
        analyticsManager.trackStarMovieBrowsingClick(star.getStarId(), star.getStarName(), "MOVIE_BROWSING_BUTTON_CLICKED");
        AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"/STAR_MOVIES_BUTTON_CLICKED/MOVIE_DETAIL_PAGE");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Every call first resets all four underline backgrounds to transparent and all four icons to
     * their unselected drawables, then the matched case selects one tab and replaces the child in
     * movieDetailTabFragment. A view id outside the four cases leaves every tab unselected and the
     * current child in place.
     */
    @Override
    public void onClick(View v) {
        ArrayList<String> starSongs = null;
        ArrayList<String> starScenes = null;
        rootView.findViewById(R.id.songs_bottom_bg).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        rootView.findViewById(R.id.scenes_bottom_bg).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        rootView.findViewById(R.id.gallery_bottom_bg).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        rootView.findViewById(R.id.movies_bottom_bg_layout).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        ((ImageView) rootView.findViewById(R.id.gallery_s)).setImageResource(R.drawable.gallery);
        ((ImageView) rootView.findViewById(R.id.scene_icon)).setImageResource(R.drawable.scene_new);
        ((ImageView) rootView.findViewById(R.id.imageView)).setImageResource(R.drawable.songs);
        ((ImageView) rootView.findViewById(R.id.movies_bottom_bg)).setImageResource(R.drawable.similar);

        switch (v.getId()) {
            case R.id.songs_layout:

                // Clearing firstLoad stops onOffsetChanged from later replacing this tab with the
                // movies tab.
                if (firstLoad) {
                    firstLoad = false;

                }
                // Same list choice as openMovieList, applied to songs: the last default-language
                // match, or from a notification the last non-null list. If none matches, null is
                // passed to SongTabFragment.
                if(!isFromNotification){
                    for (StarLanguageList starLanguageList:
                            star.starLanguageList) {
                        if(starLanguageList.languageName != null && starLanguageList.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage())&& starLanguageList.songs!=null)
                            starSongs = new ArrayList<>(starLanguageList.songs);
                    }
                }else {
                    for (StarLanguageList starLanguageList:
                            star.starLanguageList) {
                        if(starLanguageList.songs != null)
                            starSongs = new ArrayList<>(starLanguageList.songs);
                    }
                }
                Log.d("starSongs : ", starSongs + " ");

                ((ImageView) rootView.findViewById(R.id.imageView)).setImageResource(R.drawable.songs_s);
                analyticsManager.trackStarTabClicked(star.getStarId(), star.getStarName(),Constants.SONG_TAB);
                // The songs tab gets the application context, the chosen list, which may be null,
                // and the star's name and id.
                SongTabFragment songsFragment = SongTabFragment.newInstance(getActivity().getApplicationContext(),starSongs, Constants.STAR, star.getStarName(), star.id);
                // replace removes the previous tab fragment from the container before adding this
                // one; commit schedules the change rather than running it at once.
                getChildFragmentManager().beginTransaction().replace(R.id.movieDetailTabFragment, songsFragment, "SongTabFragment").commit();
                rootView.findViewById(R.id.songs_bottom_bg).setBackground(ContextCompat.getDrawable(context, R.drawable.background_gradient));
                AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"/SONGS(" +star.name+")");
                break;

            case R.id.movies_layout:
                // Filmography lookup mirrors openMovieList, but the result is shown in a
                // SimilarMoviesFragment inside the page instead of starting InfinitePagerActivity.
                ArrayList<String> starFilmographyMovies = null;
                if (firstLoad) {
                    firstLoad = false;

                }
                if(!isFromNotification){
                    for (StarLanguageList starLanguageList:
                            star.starLanguageList) {
                        if(starLanguageList.languageName != null && starLanguageList.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage())&& starLanguageList.movies!=null)
                            starFilmographyMovies = new ArrayList<>(starLanguageList.movies);
                    }
                }else {
                    for (StarLanguageList starLanguageList:
                            star.starLanguageList) {
                        if(starLanguageList.movies != null)
                            starFilmographyMovies = new ArrayList<>(starLanguageList.movies);
                    }
                }
                Log.e(TAG,"starMovies : "+ starFilmographyMovies);
                analyticsManager.trackStarTabClicked(star.getStarId(), star.getStarName(),Constants.MOVIE_TAB);
                ((ImageView) rootView.findViewById(R.id.movies_bottom_bg)).setImageResource(R.drawable.similar_s);
                // SimilarMoviesFragment takes the activity rather than the application context
                // that the songs and scenes tabs receive.
                SimilarMoviesFragment moviesFragment = SimilarMoviesFragment.newInstance(starFilmographyMovies,Constants.STAR,getActivity(),star.getStarName(), star.id);
                getChildFragmentManager().beginTransaction().replace(R.id.movieDetailTabFragment, moviesFragment, "SimilarMoviesFragment").commit();
                rootView.findViewById(R.id.movies_bottom_bg_layout).setBackground(ContextCompat.getDrawable(context, R.drawable.background_gradient));
                AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"/STAR_MOVIES_TAB(" +star.name+")");
                break;

            case R.id.scene_layout:
                if (firstLoad) {
                    firstLoad = false;

                }

                // Scenes follow the same language rule; a star with no matching scenes list passes
                // null to ScenesTabFragment.
                if(!isFromNotification){
                    for (StarLanguageList starLanguageList:
                            star.starLanguageList) {
                        if(starLanguageList.languageName != null && starLanguageList.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage())&& starLanguageList.scenes!=null)
                            starScenes = new ArrayList<>(starLanguageList.scenes);
                    }
                }else {
                    for (StarLanguageList starLanguageList:
                            star.starLanguageList) {

                        if(starLanguageList.scenes != null)
                            starScenes = new ArrayList<>(starLanguageList.scenes);
                    }
                }
                Log.d("scenesStar : ", starScenes + " ");
                ((ImageView) rootView.findViewById(R.id.scene_icon)).setImageResource(R.drawable.scene_new_s);
                analyticsManager.trackStarTabClicked(star.getStarId(), star.getStarName(),Constants.SCENE_TAB);
                ScenesTabFragment scenesTabFragment = ScenesTabFragment.newInstance(getActivity().getApplicationContext(),starScenes, Constants.STAR, star.getStarName(), star.id);
                getChildFragmentManager().beginTransaction().replace(R.id.movieDetailTabFragment, scenesTabFragment, "SceneTabFragment").commit();
                rootView.findViewById(R.id.scenes_bottom_bg).setBackground(ContextCompat.getDrawable(context, R.drawable.background_gradient));
                AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"/SCENES(" +star.name+")");
                break;

            case R.id.gallery_layout:
                if (firstLoad) {
                    firstLoad = false;

                }

                Log.d("scenesStar", star.portraitPoster + " " + star.landscapePoster);
                analyticsManager.trackStarTabClicked(star.getStarId(), star.getStarName(),Constants.GALLERY_TAB);
                rootView.findViewById(R.id.gallery_bottom_bg).setBackground(ContextCompat.getDrawable(context, R.drawable.background_gradient));
                ((ImageView) rootView.findViewById(R.id.gallery_s)).setImageResource(R.drawable.gallery_s);
                // The gallery gets the landscape posters plus the density-filtered portrait list
                // built in onViewCreated, so it shows the same portrait set that the pic count
                // reports.
                GalleryFragment galleryFragment = GalleryFragment.newInstance((ArrayList<String>) star.landscapePoster,filteredPosters,star.name,star.id,false,true,false);
                getChildFragmentManager().beginTransaction().replace(R.id.movieDetailTabFragment, galleryFragment, "GalleryFragment").commit();
                AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"/GALLERY(" +star.name+")");
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        star = (Star) getArguments().getSerializable(Constants.STAR);
        rootView = inflater.inflate(R.layout.fragment_start_detail, container, false);
        // The hosting activity, cached for color and drawable lookups and Glide loads.
        context = getActivity();
        return rootView;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // AppBarLayout reports verticalOffset as 0 when fully expanded and -totalScrollRange when
        // fully collapsed, so scrollValue runs from -range up to 0. With a range of 800, offset
        // -795 gives -5, which shows the title and disables sync; -700 gives -100 and only
        // disables sync; -500 gives -300, inside the -500 to -201 band; 0 gives -800 and only
        // hides the title.
        int scrollRange = appBarLayout.getTotalScrollRange();
        int scrollValue = Math.abs(verticalOffset) - scrollRange;
        Log.e(TAG, "scrollvalue : "+ scrollValue);
        if (scrollValue >= -10) {
            rootView.findViewById(R.id.star_titlebar_name).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.star_titlebar_name).setVisibility(View.INVISIBLE);
        }
        if (scrollValue >= -200) {
            // Near the collapsed end the shared AppPreferences.syncEnabled flag is turned off;
            // nothing in this class turns it back on.
            AppPreferences.syncEnabled = false;
        }else if (scrollValue >= -500) {
            // The stored count rises by at most one per view creation because pendingUpdate is
            // cleared, and stops at 12; onViewCreated reads it back to decide whether to call
            // adjustLayoutMargins.
            if(counter < 12 && pendingUpdate){
                pendingUpdate = false;
                AppPreferences.setScrollHeightSetCount(++counter);
            }
            // Opens the movies tab automatically the first time the header reaches this band,
            // unless a tab was already chosen.
            if (firstLoad) {

                ArrayList<String> starMoviesList = null;

                if(!isFromNotification){
                    // the first list matching the default language wins
                    for (StarLanguageList starLanguageList:
                            star.starLanguageList) {
                        if(starLanguageList.languageName != null && starLanguageList.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage())&& starLanguageList.movies!=null) {
                            starMoviesList = new ArrayList<>(starLanguageList.movies);
                            break;
                        }
                    }
                }else {
                    // From a notification the language is ignored and the last non-null movie list
                    // is used, unlike the branch above, which stops at the first match.
                    for (StarLanguageList starLanguageList:
                            star.starLanguageList) {
                        if(starLanguageList.movies != null)
                            starMoviesList = new ArrayList<>(starLanguageList.movies);
                    }
                }
                Log.e(TAG,"starMovies : "+ starMoviesList);
                // Same container and tag as the movies tab click, so this auto-load and a later
                // movies tap replace each other.
                SimilarMoviesFragment moviesFragment = SimilarMoviesFragment.newInstance(starMoviesList, Constants.STAR,getActivity(),star.getStarName(), star.id);
                getChildFragmentManager().beginTransaction().replace(R.id.movieDetailTabFragment, moviesFragment, "SimilarMoviesFragment").commit();
                ((ImageView) rootView.findViewById(R.id.movies_bottom_bg)).setImageResource(R.drawable.similar_s);

                // The star-detail analytics event carries the source: STARDETAILFRAGMENT plus a
                // movies-tab event and journey marker in normal use, NOTIFICATION alone when
                // opened from a notification.
                if(!isFromNotification){
                    analyticsManager.trackStarDetails(star.getStarId(), star.getStarName(), "STARDETAILFRAGMENT");
                    analyticsManager.trackStarTabClicked(star.getStarId(), star.getStarName(),Constants.MOVIE_TAB);
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"/STAR_MOVIES_TAB(" +star.name+")");
                }else {
                    analyticsManager.trackStarDetails(star.getStarId(), star.getStarName(), "NOTIFICATION");
                }

                firstLoad = false;
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the favourite state on every resume, so a change made on another screen shows
        // on return.
        if(AppPreferences.isInFavouriteStars(star.getStarId())){
            ((ImageView) rootView.findViewById(R.id.fav_icon)).setImageResource(R.drawable.fav_selected);
        }else {
            ((ImageView) rootView.findViewById(R.id.fav_icon)).setImageResource(R.drawable.fav);

        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        star = (Star) getArguments().getSerializable(Constants.STAR);
        // Defaults to false when the key is absent from the arguments.
        isFromNotification = getArguments().getBoolean("isFromNotification",false);
        // The count and pendingUpdate are set before addOnOffsetChangedListener registers this
        // fragment, because onOffsetChanged compares counter and unboxes pendingUpdate whenever it
        // is called.
        counter = AppPreferences.getScrollHeightSetCount();
        pendingUpdate = true;
        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(this);
        rootView.findViewById(R.id.gallery_layout).setOnClickListener(this);

        ImageView leftSwipe = (ImageView) rootView.findViewById(R.id.left_swipe);
        ImageView rightSwipe = (ImageView) rootView.findViewById(R.id.right_swipe);

        TextView language = (TextView) rootView.findViewById(R.id.language);
        layoutOne = (LinearLayout) rootView.findViewById(R.id.layout_one);
        // Shows the saved default language, the same one the tab lists are filtered by.
        language.setText(AppPreferences.getDefaultLanguage().toUpperCase());
        // measure(0, 0) passes an UNSPECIFIED spec, so getMeasuredWidth below is the text's
        // natural width; the underline is sized to it at a fixed 3 px height.
        language.measure(0, 0);
        LinearLayout linearLayout = (LinearLayout)  rootView.findViewById(R.id.star_underline_linearlayout);
        ViewGroup.LayoutParams lp = linearLayout.getLayoutParams();
        lp.height = 3;
        lp.width = language.getMeasuredWidth();
        linearLayout.setLayoutParams(lp);
        LinearLayout favourite = (LinearLayout) rootView.findViewById(R.id.favourite);
        movieButtonLayout = (LinearLayout) rootView.findViewById(R.id.star_detail_movie_button);
        LinearLayout crackerLay = (LinearLayout) rootView.findViewById(R.id.cracker_layout);

        // The cracker count load starts during view setup; its callback writes into rootView.
        loadCrackerCount(star.id);

        // Toggles the favourite: the stored set, the icon and the analytics event change together,
        // and the journey marker is added on every press.
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"/FAV_BUTTON_CLICKED");
                if(!AppPreferences.isInFavouriteStars(star.getStarId())){
                    AppPreferences.addFavouriteStar(star.getStarId());
                    ((ImageView) rootView.findViewById(R.id.fav_icon)).setImageResource(R.drawable.fav_selected);
                    analyticsManager.trackSetFavouriteStar(star.getStarId(), star.getStarName(), "StarDetail", "Set As Favourite");

                }else {
                    AppPreferences.removeFavouriteStar(star.getStarId());
                    ((ImageView) rootView.findViewById(R.id.fav_icon)).setImageResource(R.drawable.fav);
                    analyticsManager.trackRemoveFavouriteStar(star.getStarId(), star.getStarName(), "StarDetail", "Remove Favourite Star");

                }
            }
        });

        // Once the band has been reached on 12 recorded view creations, each later view creation
        // resizes the header and adjusts the margins.
        if(AppPreferences.getScrollHeightSetCount() >= 12){
            adjustLayoutMargins(true);
        }


        rootView.findViewById(R.id.scene_layout).setOnClickListener(this);
        rootView.findViewById(R.id.songs_layout).setOnClickListener(this);
        rootView.findViewById(R.id.movies_layout).setOnClickListener(this);


        // The movie and back buttons get listeners bound to this instance; the left swipe uses the
        // shared HomeButtonListener, which calls the static onStarNameClick.
        rootView.findViewById(R.id.star_detail_movie_button).setOnClickListener(MovieButtonListener.create(this));
        rootView.findViewById(R.id.backButton).setOnClickListener(BackButtonListener.create(this));

        leftSwipe.setOnClickListener(HomeButtonListener.getInstance());
        rightSwipe.setOnClickListener(StaticClickListener.getInstance());

        ((TextView) rootView.findViewById(R.id.star_name)).setText(star.name.toUpperCase());
        ((TextView) rootView.findViewById(R.id.star_titlebar_name)).setText(star.name.toUpperCase());
        crackerLay.setOnClickListener(OwnerClickListener.create(this));
        rootView.findViewById(R.id.grid_icon).setOnClickListener(StaticDelegateClickListener.getInstance());

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        String screenDpi=  AppPreferences.getScreenDpi();
        Log.d(TAG,"Screen density :"+screenDpi);
        // The background, pic count and filtered list are set only when the star has portrait
        // posters; otherwise the pic count keeps its layout text and the gallery gets an empty
        // list.
        if(star.portraitPoster != null && star.portraitPoster.size() > 0){
            for (String url :
                 star.portraitPoster) {
                // URLs are matched by substring. For xhdpi, URLs containing xxhdpi are dropped as
                // well, since xxhdpi and xxxhdpi both contain the text xhdpi: with xhdpi saved,
                // .../xhdpi/a.jpg is kept and .../xxhdpi/a.jpg is not.
                if (screenDpi.equalsIgnoreCase("xhdpi")){
                    if(url.contains(screenDpi) && !url.contains("xxhdpi"))
                        filteredPosters.add(url);
                }else {
                    if(url.contains(screenDpi))
                        filteredPosters.add(url);
                }
            }

            Log.d(TAG,"xxhdpi array : " +filteredPosters);
            int picCount = filteredPosters.size();
            // The singular label is used only for exactly one picture, so a count of 0 reads "0
            // Pics".
            if(picCount == 1) {
                ((TextView)  rootView.findViewById(R.id.picsCount)).setText(String.valueOf(picCount)+" " + "Pic");
            }else {
                ((TextView)  rootView.findViewById(R.id.picsCount)).setText(String.valueOf(picCount)+" " + "Pics");
            }

            // create thumb request
            Log.e("image"," 1. download here : "+ filteredPosters.get(0));
            // get(0) on the poster list throws when it is empty, when no poster matched the
            // density. No thumbnail is used when there are no thumbnails.
            com.bumptech.glide.DrawableRequestBuilder<String> thumbRequest = null;
            if (star.portraitThumbPoster != null && !star.portraitThumbPoster.isEmpty())
                thumbRequest = Glide.with(context)
                    .load(star.portraitThumbPoster.get(0))
                    .bitmapTransform(new GrayscaleTransformation(context));

            // create full-res request
            Glide.with(context)
                    .load(filteredPosters.get(0))
                    .thumbnail(thumbRequest)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {

                        // The full image is set directly as the page background; while it loads,
                        // the grayscale thumbnail, if one was built, is delivered to this same
                        // target.
                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {

                            rootView.findViewById(R.id.startDetail_layout).setBackground(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // If the full image fails, a fixed background drawable replaces
                            // whatever the thumbnail set.
                            rootView.findViewById(R.id.startDetail_layout).setBackground(ContextCompat.getDrawable(context, R.drawable.login_background));

                        }
                    });
        }



        rootView.findViewById(R.id.picsCount).setOnClickListener(OwnerDelegateClickListener.create(this));
    }

    /**
     * Called with the star's id; fetches the count with the "stars" type and writes it into
     * crackerCount, showing 0 when the emitted value is null.
     */
    public void loadCrackerCount(String movieId) {
        FirebaseManager firebaseManager = new FirebaseManager();
        firebaseManager.fetchCrackerCountByMovie(null,"stars",movieId).subscribe(new rx.Subscriber<CrackerCount>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            public void onNext(CrackerCount crackerCount) {
                if(crackerCount != null) {

                    ((TextView) rootView.findViewById(R.id.crackerCount)).setText(String.valueOf(crackerCount.count));
                }else {
                    ((TextView) rootView.findViewById(R.id.crackerCount)).setText(String.valueOf(0));

                }
            }
        });
    }

}
