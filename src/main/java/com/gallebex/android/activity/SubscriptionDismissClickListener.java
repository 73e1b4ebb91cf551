/*
 * Routes a dialog press to the static SubscriptionWebViewActivity.dismissDialog; the listener
 * holds no state, so one shared instance serves every dialog.
 */
package com.gallebex.android.activity;

import android.content.DialogInterface;

final class SubscriptionDismissClickListener implements DialogInterface.OnClickListener {
    private static final SubscriptionDismissClickListener INSTANCE = new SubscriptionDismissClickListener();

    private SubscriptionDismissClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No activity reference is needed because the handler is static and receives the dialog
        // itself.
        SubscriptionWebViewActivity.dismissDialog(dialog, which);
    }
}
