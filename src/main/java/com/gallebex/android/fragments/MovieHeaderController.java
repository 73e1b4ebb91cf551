/*
 * Watches the app bar's scroll position on the movie detail screen and reacts at three depths of
 * collapse. Each test uses the absolute vertical offset minus the total scroll range, which is 0
 * when fully collapsed and negative before that. Near collapse, if the fragment's castTabSelected
 * flag is set, it records a journey step and a details analytics event, then clears the flag. A
 * bit further out it raises a persisted scroll count once per controller, up to 12, and close to
 * full collapse it shows the title bar name. attachScrollListener must be called after the view is
 * inflated.
 */
package com.gallebex.android.fragments;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gallebex.android.R;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.prefs.AppPreferences;

public class MovieHeaderController {

  private Movie movie;
  View view;

  MovieDetailFragment parentFragment;
  private Context context;

  /**
   * Set to true in the constructor and cleared after the first increment, so each controller
   * raises the stored count at most once.
   */
  private Boolean offsetPending;
  /**
   * Loaded from preferences at construction; once it reaches 12, no more increments happen.
   */
  private int sessionCount;
  private RelativeLayout imageLayout;
  private LinearLayout synopsisLayout;

  public MovieHeaderController(Movie movie, View view, MovieDetailFragment parentFragment, Context context) {
    this.movie = movie;
    this.view = view;

    this.parentFragment = parentFragment;
    this.offsetPending = true;
    this.context = context;
    this.prefs=new AppPreferences(context);
    this.sessionCount = AppPreferences.getScrollHeightSetCount();
  }

  AppPreferences prefs;

  public void attachScrollListener() {

    imageLayout = (RelativeLayout)(view.findViewById(R.id.imageLayout));
    synopsisLayout =(LinearLayout)(view.findViewById(R.id.synopsisLayout));

    offsetListener = new AppBarLayout.OnOffsetChangedListener() {

      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Example: with a range of 800 and an offset of -350, 350 - 800 = -450, which is at least
        // -500, so this fires. Clearing castTabSelected keeps the event from repeating on later
        // scrolls.
        if (Math.abs(verticalOffset)-appBarLayout.getTotalScrollRange() >= -500 && parentFragment.castTabSelected) {

          AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"/INFO("+movie.title+")");
          if(!parentFragment.fromNotification){


            parentFragment.analytics.trackMovieDetails(parentFragment.movie.getId(),parentFragment.movie.title,"MOVIEDETAILFRAGMENT");
          }else{
            parentFragment.analytics.trackMovieDetails(parentFragment.movie.getId(),parentFragment.movie.title,"NOTIFICATION");
          }
          parentFragment.castTabSelected = false;
        }
        // The wider -600 band fires before the analytics band; the guard also needs offsetPending,
        // so repeated scrolling does not count again.
        if (Math.abs(verticalOffset)-appBarLayout.getTotalScrollRange() >= -600 && sessionCount < 12) {
          if (offsetPending) {
            AppPreferences.setScrollHeightSetCount(++sessionCount);
            offsetPending = false;
          }
        }
        // The name shows only within 10 pixels of full collapse and hides again as soon as the bar
        // expands past that.
        if (Math.abs(verticalOffset)-appBarLayout.getTotalScrollRange() >= -10) {
          view.findViewById(R.id.movie_titlebar_name).setVisibility(View.VISIBLE);
        } else {
          view.findViewById(R.id.movie_titlebar_name).setVisibility(View.INVISIBLE);
        }
      }
    };

    ((AppBarLayout) view.findViewById(R.id.app_bar_layout)).addOnOffsetChangedListener(offsetListener);
  }

  /**
   * Kept as a field; it is assigned only in attachScrollListener and stays null until then.
   */
  AppBarLayout.OnOffsetChangedListener offsetListener;
}
