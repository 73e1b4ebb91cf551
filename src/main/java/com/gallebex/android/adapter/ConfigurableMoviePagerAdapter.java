/*
 * Pager adapter that turns each Movie in the list given to DialogActionHandler into a
 * MovieDetailFragment, giving every page the same ProgressListener and the three display flags
 * captured at construction.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.common.pager.adapter.DialogActionHandler;
import com.gallebex.android.fragments.MovieDetailFragment;
import com.gallebex.android.callbacks.ProgressListener;
import com.gallebex.android.model.firebase.Movie;

import java.util.List;

public class ConfigurableMoviePagerAdapter extends DialogActionHandler<Movie> {

  private ProgressListener listener;
  /**
   * Public and mutable; createFragment reads it on each call, so a change affects only pages
   * created afterwards, not fragments already built.
   */
  public boolean showTitles = false;
  private boolean showIndex = false;
  private boolean autoPlay = false;

  public ConfigurableMoviePagerAdapter(Context context,FragmentManager fragmentManager, List<Movie> list, ProgressListener listener, boolean showTitles,
      boolean showIndex,boolean autoPlay) {
    super(fragmentManager, list);
    this.listener = listener;
    this.showTitles = showTitles;
    this.showIndex = showIndex;
    this.autoPlay = autoPlay;
  }

  @Override
  protected Fragment createFragment(Movie movie) {
    // Flags go in the order titles, index, autoplay.
    Fragment fragment = MovieDetailFragment.newInstance(movie,listener,showTitles,showIndex,autoPlay);
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);
  }
}
