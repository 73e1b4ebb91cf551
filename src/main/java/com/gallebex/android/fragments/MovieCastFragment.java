/*
 * Shows a movie's long synopsis and a two-column grid of its cast. newInstance puts the movie in
 * the fragment arguments, and onCreateView inflates the layout and keeps the progress bar and
 * description view. onViewCreated reads the movie back, collects the cast ids and fetches the
 * matching stars in one request, hiding the progress bar and filling the grid when they arrive.
 */
package com.gallebex.android.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.adapter.CircularCastAdapter;
import com.gallebex.android.model.firebase.CastNCrew;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.Star;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class MovieCastFragment extends BaseFragment {

    private Movie movie;
    private View rootView;
    private ProgressBar progressBar;

    private TextView descriptionView;

    /**
     * Use this factory instead of the constructor: the movie travels as a Parcelable under the key
     * "movie", which onViewCreated reads back, and arguments are kept by the framework when the
     * fragment is recreated.
     */
    public static MovieCastFragment newInstance(Movie movie) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("movie", (Movie) movie.clone());

        MovieCastFragment movieCastFragment = new MovieCastFragment();
        movieCastFragment.setArguments(bundle);

        return movieCastFragment;
    }

    /**
     * The framework needs this empty public constructor to recreate the fragment; the data comes
     * from the arguments set by newInstance.
     */
    public MovieCastFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_movie_cast, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.cast_fragment_progress_bar);
        TextView cast_heading_textview = (TextView) rootView.findViewById(R.id.heading);
        descriptionView = (TextView) rootView.findViewById(R.id.movieDescription);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            Log.e("MovieCastFragment", "Bundle not null");
            movie = bundle.getParcelable("movie");
        }

        descriptionView.setText(movie.synopsisLong);
        // Cast ids are gathered in cast order so all stars can be fetched in a single call.
        List<String> castIds = new ArrayList<>();
        for (CastNCrew castNCrew : movie.cast) {
            castIds.add(castNCrew.id);
        }

        // networkClient is not declared in this class; a FirebaseManager is created only when none
        // was set.
        if (networkClient == null)
            networkClient = new FirebaseManager();

        networkClient.fetchStarsByIds(castIds)
                .subscribe(new rx.Subscriber<List<Star>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner is hidden and the grid stays empty.
                        Log.e("MovieCastFragment", "Failed to fetch cast: " + e);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(List<Star> stars) {
                        // The reply may arrive after the fragment is detached; with no activity
                        // there is no context for the layout manager and adapter, so the result is
                        // dropped.
                        if (getActivity() == null) return;
                        progressBar.setVisibility(View.GONE);
                        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.cast_tab_recycler_view);
                        // Two columns, built with the application context.
                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
                        RecyclerView.Adapter mAdapter = new CircularCastAdapter(getActivity().getApplicationContext(), stars);
                        mRecyclerView.setLayoutManager(mLayoutManager);
                        mRecyclerView.setAdapter(mAdapter);
                        // Nested scrolling is turned off for the grid.
                        mRecyclerView.setNestedScrollingEnabled(false);
                    }
                });
    }
}
