/*
 * Forwards a dialog button or item press to HubAndHomeActivity.onPermissionDialogConfirm, along
 * with a list captured when the listener was built.
 */
package com.gallebex.android.activity;

import android.content.DialogInterface;

import java.util.List;

final class HubDialogListener implements DialogInterface.OnClickListener {
    private final HubAndHomeActivity activity;
    private final List items;

    private HubDialogListener(HubAndHomeActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public static DialogInterface.OnClickListener create(HubAndHomeActivity activity, List items) {
        return new HubDialogListener(activity, items);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is a DialogInterface button constant (BUTTON_POSITIVE -1, BUTTON_NEGATIVE -2,
        // BUTTON_NEUTRAL -3) or the tapped item's index; the list is the object given to create,
        // so edits made to it before the tap show up here.
        activity.onPermissionDialogConfirm(items, dialog, which);
    }
}
