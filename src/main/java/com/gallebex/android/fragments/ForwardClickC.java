package com.gallebex.android.fragments;

import android.view.View;

/**
 * Forwards a click to HomeFragment.onScenesClick, passing the clicked view.
 */
final class ForwardClickC implements View.OnClickListener
{
    private final HomeFragment target;

    private ForwardClickC(HomeFragment target)
    {
        this.target = target;
    }

    public static View.OnClickListener create(HomeFragment target)
    {
        return new ForwardClickC(target);
    }

    @Override
    public void onClick(View view)
    {
        target.onScenesClick(view);
    }

}
