/*
 * Passes each click on to HomeFragment.onCollectionsClick with the clicked view; create is the
 * only way to build one, because the constructor is private.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class CollectionClickListener implements View.OnClickListener
{
    private final HomeFragment target;

    private CollectionClickListener(HomeFragment target)
    {
        this.target = target;
    }

    public static View.OnClickListener create(HomeFragment target)
    {
        return new CollectionClickListener(target);
    }

    @Override
    public void onClick(View view)
    {
        target.onCollectionsClick(view);
    }

}
