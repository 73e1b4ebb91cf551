/*
 * Turns a PopupMenu item click into a call on HomeFragment.MoviePopupHandler, passing along the
 * movie and menu the popup was built for, so one handler serves every movie's popup. The handler's
 * boolean is returned as the click result, which PopupMenu takes as whether the click was
 * consumed.
 */
package com.gallebex.android.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.gallebex.android.model.firebase.Movie;

final class MovieMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
{
    private final HomeFragment.MoviePopupHandler owner;

    private final Movie movie;

    private final PopupMenu menu;

    private MovieMenuItemClickListener(HomeFragment.MoviePopupHandler owner, Movie movie, PopupMenu menu)
    {
        this.owner = owner;
        this.movie = movie;
        this.menu = menu;
    }

    public static PopupMenu.OnMenuItemClickListener create(HomeFragment.MoviePopupHandler owner, Movie movie, PopupMenu menu)
    {
        return new MovieMenuItemClickListener(owner, movie, menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        return owner.onMenuItemClick(movie, menu, item);
    }

}
