package com.gallebex.android.fragments;

import android.view.View;

/**
 * Forwards a click to HomeFragment.onStarsClick, passing the clicked view.
 */
final class ForwardClickA implements View.OnClickListener
{
    private final HomeFragment target;

    private ForwardClickA(HomeFragment target)
    {
        this.target = target;
    }

    public static View.OnClickListener create(HomeFragment target)
    {
        return new ForwardClickA(target);
    }

    @Override
    public void onClick(View view)
    {
        target.onStarsClick(view);
    }

}
