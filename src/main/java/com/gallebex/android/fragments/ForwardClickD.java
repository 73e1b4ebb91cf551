package com.gallebex.android.fragments;

import android.view.View;

/**
 * Forwards a click to HomeFragment.onSongsClick, passing the clicked view.
 */
final class ForwardClickD implements View.OnClickListener
{
    private final HomeFragment target;

    private ForwardClickD(HomeFragment target)
    {
        this.target = target;
    }

    public static View.OnClickListener create(HomeFragment target)
    {
        return new ForwardClickD(target);
    }

    @Override
    public void onClick(View view)
    {
        target.onSongsClick(view);
    }

}
