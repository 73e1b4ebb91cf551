package com.gallebex.android.utils;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.common.pager.adapter.LoopingPageChangeListener;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.model.firebase.Movie;

import java.util.ArrayList;

/**
 * Page listener of the looping movie pager (a DialogActionHandler adapter: movie i sits at page
 * i + 1): wraps around at both ends and records each movie scrolled to, with the screen it came
 * from ("Genre", "Star").
 */
public class CircularMoviePagerHandler extends LoopingPageChangeListener {
    private final ArrayList<Movie> movies;
    private final String source;
    private final Activity activity;

    public CircularMoviePagerHandler(ViewPager viewPager, ArrayList<Movie> movies, String source, Activity activity) {
        super(viewPager);
        this.movies = movies;
        this.source = source;
        this.activity = activity;
    }

    /**
     * The two extra end pages are skipped: the listener moves on from them to the real page,
     * which is then recorded.
     */
    @Override
    public void onPageSelected(int position) {
        // The base listener handles the wrap-around first, so an end page passes on to its real
        // page before anything is recorded.
        super.onPageSelected(position);
        // Pages 0 and movies.size() + 1 are the extra end pages; with 3 movies, only pages 1 to 3
        // are recorded.
        if (movies == null || position < 1 || position > movies.size()) {
            return;
        }
        Movie movie = movies.get(position - 1);
        AnalyticsTracker.getInstance(activity).trackMovieScrollInfo(movie.getId(), movie.title, source);
    }
}
