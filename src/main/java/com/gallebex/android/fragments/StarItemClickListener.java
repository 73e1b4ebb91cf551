/*
 * Forwards grid item clicks, with their parent, view, position and id, to the star list fragment
 * that owns the grid; the private constructor leaves create as the only entry point.
 */
package com.gallebex.android.fragments;

import android.view.View;
import android.widget.AdapterView;

final class StarItemClickListener implements AdapterView.OnItemClickListener {
    private final StarListFragment fragment;

    private StarItemClickListener(StarListFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(StarListFragment fragment) {
        return new StarItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.onStarClicked(parent, view, position, id);
    }
}
