/*
 * Pages through a list of strings, building a StarFullPosterFragment for each one. Every fragment
 * gets the string's index, the start position, the ProgressListener, two texts and three flags,
 * all fixed at construction.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.common.pager.adapter.DialogActionHandler;
import com.gallebex.android.callbacks.ProgressListener;
import com.gallebex.android.fragments.StarFullPosterFragment;

import java.util.ArrayList;
import java.util.List;

public class StringFragmentPagerAdapter extends DialogActionHandler<String> {
    private ArrayList<String> items;
    private int startPosition;
    private ProgressListener progressListener;
    private String primaryText;
    private String secondaryText;
    private boolean firstFlag;
    private boolean secondFlag;
    private boolean thirdFlag;

    public StringFragmentPagerAdapter(Context context, FragmentManager fragmentManager, List<String> list, int i, int startPosition, ProgressListener progressListener, String primaryText, String secondaryText, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        super(fragmentManager, list);
        // A private copy of the list, so later changes to the caller's list do not alter the
        // indexes computed below.
        this.items = new ArrayList(list);
        this.startPosition = startPosition;
        this.progressListener = progressListener;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
    }

    @Override
    protected Fragment createFragment(String str) {
        // indexOf finds the first match, so duplicates share an index, e.g. for a, b, a the third
        // page gets 0; a string not in the copy gets -1.
        return StarFullPosterFragment.newInstance(str, this.items.indexOf(str), this.startPosition, this.progressListener, this.primaryText, this.secondaryText, this.firstFlag, this.secondFlag, this.thirdFlag);
    }
}
