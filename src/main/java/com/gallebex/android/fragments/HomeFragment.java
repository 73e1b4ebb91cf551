/*
 * Builds the home screen. onCreateView inflates the layout once, wires five tap areas and a
 * HomeContentPresenter, and asks the presenter to load data; the HomeDataListener callbacks then
 * fill the dynamic rows, the promoted pager, four tile images and a continue-watching row. All of
 * these rows share one HomeListener, which opens grid and detail screens and shows a popup menu
 * for watch-list and share actions. The tap areas drive a PlaybackControls listener that is set
 * before the fragment is shown and is skipped while null. The presenter and views exist only after
 * onCreateView, so the other methods rely on it having run first.
 */
package com.gallebex.android.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.activity.MovieDetailsActivity;
import com.gallebex.android.activity.MovieGridViewActivity;
import com.gallebex.android.adapter.PromotedPagerAdapter;
import com.gallebex.android.callbacks.HomeListener;
import com.gallebex.android.callbacks.PlaybackControls;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.home.HomeContentPresenter;
import com.gallebex.android.home.HomeContract;
import com.gallebex.android.home.HomeDataListener;
import com.gallebex.android.home.RowLayout;
import com.gallebex.android.model.Sharable;
import com.gallebex.android.model.firebase.HomeDynamicRow;
import com.gallebex.android.model.firebase.HomeDynamicRowList;
import com.gallebex.android.model.firebase.HomeLanguageTiles;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.MovieGenre;
import com.gallebex.android.model.firebase.PromotedContent;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.WatchLater;
import com.gallebex.android.soldatec.ShareDialog;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Glider;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Home Fragment
 */
public class HomeFragment extends BaseFragment implements HomeDataListener {
    public static String HOME_FRAGMENT_TAG = "com.gallebex.android.HOME_FRAGMENT_TAG";
    /**
     * Inflated once in onCreateView and returned on every later call, so the view hierarchy and
     * everything bound to it is reused.
     */
    private View rootView;
    private LinearLayout rootLayout;
    /**
     * Set only in onCreateView; refreshHome and onMoviesLoaded dereference it.
     */
    private HomeContract presenter;
    /**
     * May be null; each tap handler checks it, so taps do nothing until setListener supplies one.
     */
    private PlaybackControls listener;
    private RowLayout continueWatchingLayout;
    /**
     * Created together with rootView; the same instance serves every share action from the popup
     * menu.
     */
    private ShareDialog shareHelper;
    /**
     * Shared by every dynamic row and by the continue-watching row. Because it extends
     * MoviePopupHandler, it also carries onMenuItemClick for the popup menu.
     */
    private HomeListener rowListener = new MoviePopupHandler() {

        @Override
        public void bindMovie(LinearLayout layout, Movie movie) {
            // A new menu is inflated on each call and anchored to the card's end edge, so the
            // watch-list title is worked out again from the current WatchLater state every time.
            final PopupMenu menu = new PopupMenu(getActivity(), layout, Gravity.END);
            menu.getMenuInflater().inflate(R.menu.options_movie_card_menu, menu.getMenu());
            // The findItem null check keeps a menu without that item from failing. When the movie
            // is already saved, the same item is relabelled so that it acts as a remove.
            if (WatchLater.isWatchLater(movie.getId()) && menu.getMenu().findItem(R.id.addToWatchList) != null) {
                menu.getMenu().findItem(R.id.addToWatchList).setTitle("Remove from Watch List");
            }
            // Gives the menu listener this handler, the movie and the menu, which are the three
            // values onMenuItemClick below takes.
            menu.setOnMenuItemClickListener(MovieMenuItemClickListener.create(this, movie, menu));
            menu.show();
        }

        @Override
        public void onRowLoaded(HomeDynamicRowList rowList) {
            MovieGridViewActivity.start(getContext(), rowList.rowLabel, rowList.Ids);
        }

        @Override
        public void onGenreSelected(MovieGenre movieGenre) {

        }

        @Override
        public void onCategoryLoaded(String movieId) {
            // Fetches the movie on RxJava's io scheduler and delivers it on the Android main
            // thread, where the details screen is started.
            networkClient.getMovieById(movieId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {
                public void showDetails(Movie obj) {
                    MovieDetailsActivity.start(getContext(), obj);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object objects) {
                    // The subscriber is raw, so the value arrives as Object and is cast back to
                    // Movie; any other type would throw ClassCastException here.
                    showDetails((Movie) objects);
                }
            });
        }

        @Override
        public void onTagsLoaded(String tag, List<String> tags) {
            MovieGridViewActivity.start(getContext(), Constants.RECENTLY_WATCHED_TITLE, tags);
        }

        // Toggles the movie in WatchLater or shares it, then dismisses the menu and returns true
        // for every item, which marks the click as consumed.
        boolean onMenuItemClick(Movie movie, PopupMenu menu, MenuItem item) {
            if (item.getItemId() == R.id.addToWatchList) {
                // Reads the saved state again at click time, so the toggle follows what is stored
                // now and not what bindMovie saw when it labelled the menu.
                if (!WatchLater.isWatchLater(movie.getId())) {
                    WatchLater.addWatchLater(movie.getId());
                    Toast.makeText(getActivity(), movie.title + " added to Watch List", Toast.LENGTH_SHORT).show();
                } else {
                    WatchLater.removeWatchLater(movie.getId());
                    Toast.makeText(getActivity(), movie.title + " removed from Watch List", Toast.LENGTH_SHORT).show();
                }
            } else if (item.getItemId() == R.id.shareMovieLink) {
                // Readies the shared dialog, gives it a Sharable for this movie with a null second
                // argument, then shows it.
                shareHelper.setReady(true);
                shareHelper.share(new Sharable(getActivity(), movie), null);
                shareHelper.showShareDialog();
            }
            menu.dismiss();
            return true;
        }

        @Override
        public void onMoviesLoaded(String tag, List<Movie> tags) {
            // Opens the grid under the recently watched title, using the list that
            // presenter.getLanguages(false) returns.
            MovieGridViewActivity.start(getContext(), Constants.RECENTLY_WATCHED_TITLE, presenter.getLanguages(false));

        }
    };

    /**
     * The row listener's type, so one popup menu listener class can call back into it.
     */
    abstract class MoviePopupHandler implements HomeListener {
        /**
         * Abstract and package-private, so the anonymous rowListener has to implement it along
         * with the HomeListener callbacks.
         */
        abstract boolean onMenuItemClick(Movie movie, PopupMenu menu, MenuItem item);
    }

    /**
     * Show Home Fragment
     *
     * @param homeActivity home Activity
     */
    public static void show(HomeActivity homeActivity, PlaybackControls listener) {
        // Reuses a fragment already registered under Constants.HOME_FRAGMENT. The listener is set
        // only on a newly created fragment, so a reused one keeps its earlier PlaybackControls.
        HomeFragment homeFragment = (HomeFragment) homeActivity.getSupportFragmentManager().findFragmentByTag(Constants.HOME_FRAGMENT);
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
            homeFragment.setListener(listener);
        }
        // Replaces whatever content_main holds and adds the transaction to the back stack under
        // the same name, so each call adds one back-stack entry.
        homeActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_main, homeFragment, Constants.HOME_FRAGMENT)
                .addToBackStack(Constants.HOME_FRAGMENT)
                .commit();
    }

    /**
     * Creates a new HomeFragment.
     *
     * @return HomeFragment
     */
    @Nullable
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * These package-private entry points take the clicked View so that the click listener classes
     * in this package can route taps here; each one ignores the view and calls its private
     * handler.
     */
    void onAToZClick(View v) {
        onAToZClicked();
    }

    void onCollectionsClick(View v) {
        onCollectionsClicked();
    }

    void onSongsClick(View v) {
        onSongsClicked();
    }

    void onScenesClick(View v) {
        onScenesClicked();
    }

    void onStarsClick(View v) {
        onStarsClicked();
    }

    /**
     * Taps reach playback only after this call; show() makes it only for a fragment it creates.
     */
    public void setListener(PlaybackControls playbackControls) {
        this.listener = playbackControls;
    }

    /**
     * Each private handler calls one PlaybackControls action: stars pause, collections play,
     * scenes stop, songs skip and A to Z rewind.
     */
    private void onStarsClicked() {
        if (listener != null) {
            listener.pause();
        }
    }

    private void onCollectionsClicked() {
        if (listener != null) {
            listener.play();
        }

    }

    private void onScenesClicked() {
        if (listener != null) {
            listener.stop();
        }
    }

    private void onSongsClicked() {
        if (listener != null) {
            listener.skip();
        }
    }

    private void onAToZClicked() {
        if (listener != null) {
            listener.rewind();
        }
    }

    /**
     * Needs rootView already inflated, which is why onCreateView calls it. Each of the five views
     * gets a listener from its own factory; HomeClickListener sends taps to onStarsClick.
     */
    private void bindClickListeners() {
        rootView.findViewById(R.id.starsLayout).setOnClickListener(HomeClickListener.create(this));
        rootView.findViewById(R.id.collectionLayout).setOnClickListener(CollectionClickListener.create(this));
        rootView.findViewById(R.id.scenesLayout).setOnClickListener(ScenesClickListener.create(this));
        rootView.findViewById(R.id.songsLayout).setOnClickListener(SongsClickListener.create(this));
        rootView.findViewById(R.id.aToz_btn).setOnClickListener(AToZClickListener.create(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only while rootView is null, so repeated calls return the same view without
        // building a new presenter or loading again.
        if (rootView == null) {
            shareHelper = new ShareDialog(getActivity());
            rootView = inflater.inflate(R.layout.home_fragment, container, false);
            rootLayout = (LinearLayout) rootView.findViewById(R.id.rootLinearLayout);
            continueWatchingLayout = (RowLayout) rootView.findViewById(R.id.continueWatchingLayout);
            // The presenter gets this fragment and the inherited networkClient, and must exist
            // before the load calls below.
            presenter = new HomeContentPresenter(this, networkClient);
            bindClickListeners();
            // Calls the presenter in this order: show loading, refresh home data, request
            // languages with true, show error. refreshHome repeats the order without the languages
            // call.
            presenter.showLoading();
            presenter.refreshHomeData();
            presenter.getLanguages(true);
            presenter.showError();
        }

        return rootView;
    }


    @Override
    public void showDynamicRow(@Nullable HomeDynamicRow dynamicRow) {
        // Removes every existing child first, so a repeated call replaces the rows instead of
        // adding to them; a null or empty row list leaves the layout blank.
        rootLayout.removeAllViews();
        if (dynamicRow != null && dynamicRow.dynamicRowLists != null && dynamicRow.dynamicRowLists.size() > 0) {
            for (HomeDynamicRowList rowList : dynamicRow.dynamicRowLists) {
                // Each row list gets its own RowLayout, bound to the shared rowListener and added
                // in list order.
                RowLayout rowLayout = new RowLayout(getContext(), networkClient);
                rowLayout.bindDynamicRow(rowList, rowListener);
                rootLayout.addView(rowLayout);
            }
        }
    }

    @Override
    public void showPromotedContent(@Nullable ArrayList<PromotedContent> promotedContent) {
        // With two or more entries, the last entry whose language matches the default language
        // (ignoring case) is chosen, and if none matches the result is null. With exactly one
        // entry, that entry is used whatever its language. Example: entries en, hi, en with
        // default EN select the third entry.
        PromotedContent items = null;
        if (promotedContent != null && promotedContent.size() > 1) {
            for (PromotedContent item : promotedContent) {
                if (item.language.equalsIgnoreCase(AppPreferences.getDefaultLanguage())) {
                    items = item;
                }
            }
        } else if (promotedContent != null && !promotedContent.isEmpty()) {
            items = promotedContent.get(0);
        }
        // The pager gets a new adapter on every call, even when items is null.
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        viewPager.setAdapter(new PromotedPagerAdapter((BaseActivity) getActivity(), items, networkClient));
        CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // Converts a 5 dp radius to pixels: at density 2.0 the indicator dots get a 10 px radius.
        float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);
    }

    @Override
    public void showLanguageTiles(@Nullable ArrayList<HomeLanguageTiles> tiles) {
        // Returns early on null or empty input and leaves the tile images unchanged.
        if (tiles == null || tiles.size() == 0) {
            return;
        }
        // Each label is matched, ignoring case, to one of four image views, which then loads the
        // tile's first background URL. Other labels are skipped, and a later tile with the same
        // label loads over an earlier one.
        for (HomeLanguageTiles tile : tiles) {
            if (tile.label != null && tile.label.equalsIgnoreCase("stars")) {
                Glider.load(getActivity(), tile.bgUrls.get(0), (ImageView) rootView.findViewById(R.id.starHomeImageView));
            } else if (tile.label != null && tile.label.equalsIgnoreCase("Collections")) {
                Glider.load(getActivity(), tile.bgUrls.get(0), (ImageView) rootView.findViewById(R.id.movieHomeImageView));
            } else if (tile.label != null && tile.label.equalsIgnoreCase("Scenes")) {
                Glider.load(getActivity(), tile.bgUrls.get(0), (ImageView) rootView.findViewById(R.id.scenesHomeImageView));
            } else if (tile.label != null && tile.label.equalsIgnoreCase("Songs")) {
                Glider.load(getActivity(), tile.bgUrls.get(0), (ImageView) rootView.findViewById(R.id.songsHomeImageView));
            }
        }
    }

    @Override
    public void showLanguageList(@Nullable ArrayList<String> languageList) {
        // Hides the continue-watching row when there is no list.
        if (languageList == null || languageList.size() == 0) {
            continueWatchingLayout.setVisibility(View.GONE);
        } else {
            ArrayList<String> recent = new ArrayList<>();
            // Keeps only non-null, non-empty strings. Example: ta, an empty string and null leave
            // just ta; if nothing is left, the row is hidden.
            for (String sl : languageList) {
                if (!TextUtils.isEmpty(sl)) {
                    recent.add(sl);
                }
            }

            if (recent.size() <= 0) {
                continueWatchingLayout.setVisibility(View.GONE);
            } else {
                continueWatchingLayout.setVisibility(View.VISIBLE);
                // Binds the filtered list under the recently watched title with the shared
                // rowListener.
                continueWatchingLayout.bindTitledRow(recent, Constants.RECENTLY_WATCHED_TITLE, rowListener);
            }
        }
    }

    /**
     * Makes the same presenter calls as onCreateView except the languages request. presenter is
     * set only in onCreateView, so this must be called after it.
     */
    public void refreshHome() {
        presenter.showLoading();
        presenter.refreshHomeData();
        presenter.showError();
    }

    @Override
    public void onDestroy() {
        // Only calls the superclass; no field is cleared, so rootView, presenter and shareHelper
        // stay referenced by this instance.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Like onDestroy, the remaining lifecycle overrides only call the superclass.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
