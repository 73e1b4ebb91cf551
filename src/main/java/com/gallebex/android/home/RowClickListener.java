package com.gallebex.android.home;

import android.view.View;

import com.gallebex.android.callbacks.HomeListener;
import com.gallebex.android.model.firebase.HomeDynamicRowList;

/**
 * Click handler for a whole home row. It holds the listener and row data and passes the row to
 * the listener's onRowLoaded.
 */
final class RowClickListener implements View.OnClickListener {

    private final HomeListener rowLayout;
    private final HomeDynamicRowList dynamicRowList;

    private RowClickListener(HomeListener rowLayout, HomeDynamicRowList dynamicRowList) {
        this.rowLayout = rowLayout;
        this.dynamicRowList = dynamicRowList;
    }

    @Override
    public void onClick(View view) {
        rowLayout.onRowLoaded(dynamicRowList);
    }

    /**
     * Factory used instead of the private constructor, so callers see only the
     * View.OnClickListener type.
     */
    public static View.OnClickListener create(HomeListener rowLayout, HomeDynamicRowList dynamicRowList) {
       return new RowClickListener(rowLayout, dynamicRowList);
    }
}
