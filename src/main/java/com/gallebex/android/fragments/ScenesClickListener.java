/*
 * Passes each click on to HomeFragment.onScenesClick with the clicked view; create is the only way
 * to build one, because the constructor is private.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class ScenesClickListener implements View.OnClickListener
{
    private final HomeFragment target;

    private ScenesClickListener(HomeFragment target)
    {
        this.target = target;
    }

    public static View.OnClickListener create(HomeFragment target)
    {
        return new ScenesClickListener(target);
    }

    @Override
    public void onClick(View view)
    {
        target.onScenesClick(view);
    }

}
