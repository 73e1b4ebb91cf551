/*
 * Pages through stars by turning each Star into a StarDetailFragment that gets the shared
 * ProgressListener and the flag given at construction. The base class takes the FragmentManager
 * and the list.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.common.pager.adapter.DialogActionHandler;
import com.gallebex.android.callbacks.ProgressListener;
import com.gallebex.android.fragments.StarDetailFragment;
import com.gallebex.android.model.firebase.Star;

import java.util.List;

public class StarPagerAdapter extends DialogActionHandler<Star> {
    private ProgressListener progressListener;
    private boolean flag;

    public StarPagerAdapter(Context context, FragmentManager fragmentManager, List<Star> list, ProgressListener progressListener, boolean flag) {
        super(fragmentManager, list);
        this.progressListener = progressListener;
        this.flag = flag;
        // The listener is also handed to StarDetailFragment through a static setter, so it is set
        // at class level, not per fragment.
        StarDetailFragment.setNavigationListener(progressListener);
    }

    @Override
    protected Fragment createFragment(Star star) {
        return StarDetailFragment.newInstance(star, this.progressListener, this.flag);
    }
}
