/*
 * Shows a two-column grid of movies fetched by id, with a popup menu on each card. newInstance
 * packs the ids and the parent type into the arguments. onCreateView binds the views and the share
 * helper, then onViewCreated starts the fetch. The fetch either fills the grid through a
 * MovieAdapter wired to cardListener or switches to the not-available view. Card taps open
 * MovieDetailsActivity, and the popup toggles the movie in WatchLater or shares it through the
 * ShareDialog.
 */
package com.gallebex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.activity.MovieDetailsActivity;
import com.gallebex.android.adapter.MovieAdapter;
import com.gallebex.android.callbacks.MovieRowListener;
import com.gallebex.android.model.Sharable;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.soldatec.ShareDialog;
import com.gallebex.android.prefs.WatchLater;
import com.gallebex.android.utils.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimilarMoviesFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Created in onCreateView, so the popup's share action relies on the view having been created
     * first.
     */
    private ShareDialog shareHelper;
    private TextView notAvailableView;


    private String parentType;

    /**
     * Only the id list and the parent type are read back by this fragment. The list's key
     * "StarMovies" must match the key onViewCreated reads.
     */
    public static SimilarMoviesFragment newInstance(ArrayList<String> similarMovies, String parent, Context context, String redirectTitle, String movieId) {
        Bundle args = new Bundle();
        args.putStringArrayList("StarMovies", similarMovies);
        args.putCharSequence(Constants.PARENT, parent);
        args.putString("movietitle", redirectTitle);
        args.putString("movieID", movieId);
        SimilarMoviesFragment fragment = new SimilarMoviesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private MovieRowListener cardListener = new MovieRowListener() {
        @Override
        public void bindMovie(
                final LinearLayout layout, final Movie movie) {
            // A fresh popup anchored at the card's end is built on each call, so its watch-list
            // label reflects the current WatchLater state.
            final PopupMenu menu = new PopupMenu(getActivity(), layout, Gravity.END);
            menu.getMenuInflater().inflate(R.menu.options_movie_card_menu, menu.getMenu());
            if (WatchLater.isWatchLater(movie.getId())) {
                if (menu.getMenu().findItem(R.id.addToWatchList) != null)
                    menu.getMenu().findItem(R.id.addToWatchList).setTitle("Remove from Watch List");
            }
            // The handler captures this movie and this menu instance, so it acts on the right
            // movie and dismisses the right popup.
            menu.setOnMenuItemClickListener(item -> onMenuItemSelected(movie, menu, item));
            menu.show();

        }

        @Override
        public void onMovieClick(Movie movie, int position) {
            openMovieDetails(movie);
        }

        // Toggles watch-list membership or shares the movie; any other item id only dismisses.
        // Every path dismisses the popup and returns true, so the click counts as handled.
        boolean onMenuItemSelected(Movie movie, PopupMenu menu, MenuItem item) {
            if (item.getItemId() == R.id.addToWatchList) {
                if (!WatchLater.isWatchLater(movie.getId())) {
                    WatchLater.addWatchLater(movie.getId());
                    Toast.makeText(getActivity(), movie.title + " added to Watch List", Toast.LENGTH_SHORT).show();
                } else {
                    WatchLater.removeWatchLater(movie.getId());
                    showToast(movie.title + " removed from Watch List");
                }
            } else if (item.getItemId() == R.id.shareMovieLink) {
                // The helper is marked ready before sharing, and the dialog is shown only after
                // the Sharable has been handed over.
                shareHelper.setReady(true);
                shareHelper.share(new Sharable(getActivity(), movie), null);
                shareHelper.showShareDialog();
            }
            menu.dismiss();
            return true;
        }
    };

    private void openMovieDetails(Movie mMovie) {

        Intent intent = new Intent(getActivity(), MovieDetailsActivity.class);
        // The movie reaches the details screen as a Serializable extra under Constants.MOVIE.
        intent.putExtra(Constants.MOVIE, (Serializable) mMovie);
        startActivity(intent);
    }

    private void loadSimilarMovies(ArrayList<String> similarMovies, String parent) {
        // A null or empty id list goes straight to the empty state without a network call.
        if (similarMovies != null && similarMovies.size() > 0) {

            // Each emitted item is treated as a List<Movie>. A null list, an empty list and any
            // error all end in the empty state, and every result path hides the progress bar.
            networkClient.fetchMoviesByIds(similarMovies)
                    .subscribe(new rx.Subscriber() {
                        public void showMovies(List<Movie> list) {
                            progressBar.setVisibility(View.GONE);
                            if (list == null) {
                                showEmptyState();
                            } else if (list.size() == 0) {
                                showEmptyState();
                            } else {
                                MovieAdapter movieAdapter = new MovieAdapter(getContext(), list, cardListener);
                                recyclerView.setAdapter(movieAdapter);
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            showEmptyState();
                        }

                        @Override
                        public void onNext(Object o) {
                            showMovies((List<Movie>) o);
                        }
                    });


        } else {
            showEmptyState();
        }
    }

    /**
     * Hides the progress bar and the grid so only the not-available text stays visible.
     */
    private void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        notAvailableView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_similar_movies, container, false);
        shareHelper = new ShareDialog(getActivity());
        progressBar = view.findViewById(R.id.similar_movies_progress_bar);
        recyclerView = view.findViewById(R.id.simlar_movies_recycler_view);
        // Two columns; nested scrolling is off so the grid scrolls with its enclosing container
        // rather than on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        notAvailableView = view.findViewById(R.id.notAvailable);

        parentType = getArguments().getString(Constants.PARENT);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the views exist, because the subscriber's callbacks write to
        // progressBar, recyclerView and notAvailableView.
        loadSimilarMovies(getArguments().getStringArrayList("StarMovies"), getArguments().getString(Constants.PARENT));
    }
}
