/*
 * Click handler that hands a row's title and its item list to a HomeListener's onTagsLoaded on
 * each tap. Instances come only from create, since the constructor is private.
 */
package com.gallebex.android.home;

import android.view.View;

import com.gallebex.android.callbacks.HomeListener;

import java.util.List;

final class RowItemClickListener implements View.OnClickListener {

    private final HomeListener rowLayout;
    private final String rowTitle;
    /**
     * Raw List, passed to onTagsLoaded unchanged on every click.
     */
    private final List items;

    private RowItemClickListener(HomeListener rowLayout, String rowTitle, List items) {
        this.rowLayout = rowLayout;
        this.rowTitle = rowTitle;
        this.items = items;
    }

    @Override
    public void onClick(View view) {
        rowLayout.onTagsLoaded(rowTitle, items);
    }

    public static View.OnClickListener create(HomeListener rowLayout, String rowTitle, List items) {
        return new RowItemClickListener(rowLayout,rowTitle, items);
    }
}
