/*
 * Built only through create, which binds the fragment and the item array once. The array is held
 * by reference, so the index passed to onClick refers to whatever that array contains when the
 * item is picked.
 */
package com.gallebex.android.fragments;

import android.content.DialogInterface;

/**
 * Dialog list handler that passes the item array, dialog and chosen index to
 * AccountFragment.onCallPermissionRequested.
 */
final class OwnerItemsClickListener implements DialogInterface.OnClickListener {
    private final AccountFragment owner;
    private final String[] items;

    private OwnerItemsClickListener(AccountFragment owner, String[] items) {
        this.owner = owner;
        this.items = items;
    }

    public static DialogInterface.OnClickListener create(AccountFragment owner, String[] items) {
        return new OwnerItemsClickListener(owner, items);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onCallPermissionRequested(items, dialog, which);
    }
}
