/*
 * Passes each click on to HomeFragment.onSongsClick with the clicked view; create is the only way
 * to build one, because the constructor is private.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class SongsClickListener implements View.OnClickListener
{
    private final HomeFragment target;

    private SongsClickListener(HomeFragment target)
    {
        this.target = target;
    }

    public static View.OnClickListener create(HomeFragment target)
    {
        return new SongsClickListener(target);
    }

    @Override
    public void onClick(View view)
    {
        target.onSongsClick(view);
    }

}
