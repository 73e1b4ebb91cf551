/*
 * A single shared instance is created when the class loads and returned by getInstance. Because it
 * holds no state, every dialog can reuse it, and each button press is passed on with its dialog
 * and button index.
 */
package com.gallebex.android.fragments;

import android.content.DialogInterface;

/**
 * Shared stateless dialog button handler that forwards to the static
 * AccountFragment.onCallPermissionDeclined.
 */
final class StaticDismissClickListener implements DialogInterface.OnClickListener {
    private static final StaticDismissClickListener instance = new StaticDismissClickListener();

    private StaticDismissClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountFragment.onCallPermissionDeclined(dialog, which);
    }
}
