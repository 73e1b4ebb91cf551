/*
 * Shows a vertical list of movie genres in the home activity's main content area and sends taps
 * from that list on to other screens. showCollections reuses the fragment stored under the
 * collections tag, or creates one, and swaps it in with a back-stack entry. The first onCreateView
 * inflates the layout once and keeps it, and setupRecycler loads genres from the network into a
 * MovieGenreAdapter that is also kept, so returning to the fragment reuses both until releaseViews
 * clears them. The inner MovieCardListener is handed to the adapter and handles genre taps, movie
 * lookups and each card's watch-list and share popup menu.
 */
package com.gallebex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.activity.MovieDetailsActivity;
import com.gallebex.android.activity.MovieGridViewActivity;
import com.gallebex.android.adapter.MovieGenreAdapter;
import com.gallebex.android.callbacks.HomeListener;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.Sharable;
import com.gallebex.android.model.firebase.GenreLanguageList;
import com.gallebex.android.model.firebase.HomeDynamicRowList;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.MovieGenre;
import com.gallebex.android.soldatec.ShareDialog;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.WatchLater;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class CollectionsFragment extends BaseFragment {

    /**
     * Inflated layout kept across view recreations; onCreateView inflates only while it is null,
     * and releaseViews resets it.
     */
    private View rootView;
    /**
     * Cached genre adapter; while it is non-null, setupRecycler reattaches it instead of fetching
     * genres again.
     */
    private MovieGenreAdapter adapter;
    /**
     * Created together with the layout and used by the share action in onMovieMenuItemClick.
     */
    private ShareDialog shareHelper;

    /**
     * One listener per fragment, handed to every MovieGenreAdapter this fragment builds.
     */
    private HomeListener movieCardListener = new CollectionsFragment.MovieCardListener();

    public static void showCollections(HomeActivity activity) {

        // Looking the fragment up by tag lets an existing one keep its cached layout and adapter
        // instead of loading again.
        CollectionsFragment collectionsFragment = (CollectionsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(Constants.COLLECTIONS_FRAGMENT);

        if (collectionsFragment == null) {
            collectionsFragment = newInstance();
            Log.i(TAG, "Collection Fragment not found... ");
        }

        // replace swaps out whatever is in content_main, and addToBackStack lets the back button
        // return to the previous screen.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_main, collectionsFragment, Constants.COLLECTIONS_FRAGMENT)
                .addToBackStack(Constants.COLLECTIONS_FRAGMENT).commit();
    }

    public static CollectionsFragment newInstance() {
        CollectionsFragment fragment = new CollectionsFragment();
        return fragment;
    }


    private void setupRecycler() {

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.collection_list_view);
        // The layout manager is set on each call because the RecyclerView is looked up fresh from
        // the root view.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // Only the first setup for a given root view goes to the network; a kept adapter is
        // attached directly.
        if (adapter == null) {

            showProgress();

            // Genres are requested for the default language in lower case; on failure the progress
            // bar is hidden and a message is shown.
            networkClient.getMovieGenres(AppPreferences.getDefaultLanguage().toLowerCase())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        // Receives the list delivered through onNext on the main thread, hides the
                        // progress bar and builds the adapter with the fragment's network client
                        // and card listener.
                        public void onGenresLoaded(ArrayList<MovieGenre> genres) {

                            hideProgress();

                            adapter = new MovieGenreAdapter(genres, getContext(), networkClient, movieCardListener);
                            recyclerView.setAdapter(adapter);
                        }

                        @Override
                        public void onCompleted() {
                            // A stream that completes without emitting leaves adapter null, and
                            // that case is treated as no collections available.
                            if (adapter == null) {
                                hideProgress();
                                Toast.makeText(rootView.getContext(), "Could not load collections",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                            // The raw subscriber receives an untyped item, so it is cast to the
                            // genre list before use.
                            onGenresLoaded((ArrayList) o);
                        }
                    });
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    private void showProgress() {
        ((ProgressBar) rootView.findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        ((ProgressBar) rootView.findViewById(R.id.progressBar)).setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A root view kept from an earlier call is returned as is, so the share helper, the setup
        // and the genre request run once per inflation.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collections, container, false);

            shareHelper = new ShareDialog(getActivity());
            setupRecycler();
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Clearing both fields makes the next onCreateView inflate a new layout and request genres
     * again.
     */
    public void releaseViews() {
        rootView = null;
        adapter = null;
    }

    class MovieCardListener implements HomeListener {

        @Override
        public void onRowLoaded(HomeDynamicRowList homeDynamicRowList) {

        }

        @Override
        public void onGenreSelected(MovieGenre movieGenre) {

            // A genre with no languages has nothing to open, so the tap is ignored.
            if(movieGenre.languages == null || movieGenre.languages.size() == 0) {
                return;
            }

            // Opens the grid with the content ids of the first language whose name matches the
            // default language ignoring case, e.g. "hindi" against a default of "Hindi"; if none
            // match, nothing opens.
            for(GenreLanguageList language : movieGenre.languages) {
                if(language.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage())){
                    MovieGridViewActivity.start(getContext(), movieGenre.genreLabel, language.contentIds);
                    break;
                }
            }
        }

        @Override
        public void onCategoryLoaded(String genreLanguageId) {
            // Looks up a single movie by the given id and opens its details screen when it
            // arrives.
            networkClient.getMovieById(genreLanguageId)
            .subscribe(new rx.Subscriber() {
                public void onMovieLoaded(Movie movie) {

                    // The genre reported to analytics is the movie's first genre, or "NA" when it
                    // has no genre list.
                    analyticsManager.trackMovieClickedFromGenre(movie.getId(), movie.title,
                            movie.genreList != null ? movie.genreList.get(0) : "NA", "COLLECTIONS");

                    MovieDetailsActivity.start(getActivity(), movie);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object o) {
                    onMovieLoaded((Movie) o);
                }
            });
        }

        @Override
        public void onMoviesLoaded(String movieCategoryId, List<Movie> movies) {

        }

        @Override
        public void onTagsLoaded(String movieCategoryId, List<String> tags) {

        }

        @Override
        public void bindMovie(LinearLayout togglePopupAnchor, final Movie movie) {

            // The popup is anchored to the card's toggle view and aligned to its end edge.
            PopupMenu movieOptionsMenu = new PopupMenu(getActivity(), togglePopupAnchor, Gravity.END);

            MenuInflater menuInflater = movieOptionsMenu.getMenuInflater();
            menuInflater.inflate(R.menu.options_movie_card_menu, movieOptionsMenu.getMenu());

            // One menu item serves both actions; its title changes when the movie is already
            // saved, and onMovieMenuItemClick decides which action to take by checking the watch
            // list again.
            if (WatchLater.isWatchLater(movie.getId())) {
                MenuItem watchListItem = movieOptionsMenu.getMenu().findItem(R.id.addToWatchList);
                if (watchListItem != null) {
                    watchListItem.setTitle("Remove from Watch List");
                }
            }

            // Clicks come back to onMovieMenuItemClick on this listener, with the movie and the
            // menu captured.
            movieOptionsMenu.setOnMenuItemClickListener(MovieMenuClickListener.create(this, movie,
                    movieOptionsMenu));

            movieOptionsMenu.show();

        }

        /**
         * Toggles the movie in the watch list or opens the share dialog, depending on the chosen
         * item.
         */
        boolean onMovieMenuItemClick(Movie movie, PopupMenu movieOptionsMenu, MenuItem item) {
            if (item.getItemId() == R.id.addToWatchList) {
                if (!WatchLater.isWatchLater(movie.getId())) {
                    WatchLater.addWatchLater(movie.getId());
                    Toast.makeText(getActivity(), movie.title + " added to Watch List",
                            Toast.LENGTH_SHORT).show();
                } else {
                    WatchLater.removeWatchLater(movie.getId());
                    Toast.makeText(getActivity(), movie.title + " removed from Watch List",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (item.getItemId() == R.id.shareMovieLink) {
                // The share helper is marked ready before sharing, and the dialog is shown only
                // after the content is set.
                shareHelper.setReady(true);
                shareHelper.share(new Sharable(getActivity(), movie), null);
                shareHelper.showShareDialog();
            }

            // The popup is closed and true is returned for every item, so each click is reported
            // as handled.
            movieOptionsMenu.dismiss();

            return true;
        }
    }

}
