/*
 * Stand-in for the looping fragment pager library com.common.pager.adapter (not served by any
 * registry; the app also names it in obfuscated form, com.c.a.a): a FragmentStatePagerAdapter over
 * a list with one extra page at each end, a copy of the last item before the first and a copy of
 * the first item after the last, so that LoopingPageChangeListener can wrap around. Item i of the
 * list sits at page i + 1.
 */
package com.common.pager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public abstract class DialogActionHandler<T> extends FragmentStatePagerAdapter {
    private final List<T> items;

    public DialogActionHandler(FragmentManager fragmentManager, List<T> items) {
        super(fragmentManager);
        this.items = items;
    }

    protected abstract Fragment createFragment(T item);

    @Override
    public Fragment getItem(int position) {
        int size = items.size();
        return createFragment(items.get(((position - 1) % size + size) % size));
    }

    @Override
    public int getCount() {
        return items.isEmpty() ? 0 : items.size() + 2;
    }
}
