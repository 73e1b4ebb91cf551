/*
 * Pager adapter that builds a MovieDetailFragment for each Movie with the given ProgressListener
 * and every display option switched off.
 */
package com.gallebex.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.common.pager.adapter.DialogActionHandler;
import com.gallebex.android.fragments.MovieDetailFragment;
import com.gallebex.android.callbacks.ProgressListener;
import com.gallebex.android.model.firebase.Movie;

import java.util.List;

public class MoviePagerAdapter extends DialogActionHandler<Movie> {
  private ProgressListener listener;
  public MoviePagerAdapter(FragmentManager fragmentManager, List<Movie> list, ProgressListener listener) {
    super(fragmentManager, list);
    this.listener = listener;
  }

  @Override
  protected Fragment createFragment(Movie movie) {
    // The three false values turn off titles, index and autoplay, in the same order
    // ConfigurableMoviePagerAdapter passes its flags.
    Fragment fragment = MovieDetailFragment.newInstance(movie,listener,false,false,false);
    return fragment;
  }
}
