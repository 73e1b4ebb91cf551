/*
 * Passes each click on to HomeFragment.onStarsClick with the clicked view; create is the only way
 * to build one, because the constructor is private.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class StarsClickListener implements View.OnClickListener
{
    private final HomeFragment target;

    private StarsClickListener(HomeFragment target)
    {
        this.target = target;
    }

    public static View.OnClickListener create(HomeFragment target)
    {
        return new StarsClickListener(target);
    }

    @Override
    public void onClick(View view)
    {
        target.onStarsClick(view);
    }

}
